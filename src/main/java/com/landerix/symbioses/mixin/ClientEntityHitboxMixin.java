/*
 * Makes Entity.m_6087_ and m_6094_ return false for entities that
 * SymbiosesClient.isHiddenControllerEntity flags, cancelling at the head so the vanilla body never
 * runs for them. Every other entity gets the vanilla result.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class ClientEntityHitboxMixin {
    @Inject(method = "m_6087_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$hiddenControllerNotPickable(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because a mixin class cannot be cast directly to its
        // target type.
        if (SymbiosesClient.isHiddenControllerEntity((Entity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "m_6094_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$hiddenControllerNotPushable(CallbackInfoReturnable<Boolean> cir) {
        if (SymbiosesClient.isHiddenControllerEntity((Entity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
