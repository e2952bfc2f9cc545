/*
 * Replaces the value from Palladium's FlightHandler.getFlightAnimation after the original has
 * computed it, substituting SymbiosesClient.remoteFlightAnimationBoost when
 * mirrorsRemoteFlightAnimation accepts this handler.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.Minecraft;
import net.threetag.palladium.entity.FlightHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FlightHandler.class, remap = false)
public abstract class FlightHandlerAnimationMixin {
    @Inject(method = "getFlightAnimation", at = @At("RETURN"), cancellable = true, remap = false)
    private void symbioses$mirrorHostAnimation(float partialTick,
                                               CallbackInfoReturnable<Float> callback) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The original result stands when f_91074_ is null or this handler is not mirrored.
        if (minecraft.f_91074_ == null
                || !SymbiosesClient.mirrorsRemoteFlightAnimation((FlightHandler) (Object) this)) {
            return;
        }
        float boost = SymbiosesClient.remoteFlightAnimationBoost();
        // A negative boost leaves the original value; zero and anything above it replaces it.
        if (boost >= 0.0F) callback.setReturnValue(boost);
    }
}
