/*
 * Cancels Entity.m_7334_ at its head for two kinds of pair. The first is any pair that contains a
 * hidden controller entity. The second, only while full-body control is active, is the entity held
 * in local together with a bonded camera entity, in either order. Every other pair runs the
 * vanilla method.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class FullBodyClientCollisionMixin {
    @Inject(method = "m_7334_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$cancelFullBodyClientPush(Entity other, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Hidden controller entities never push or get pushed on the client.
        if (SymbiosesClient.isHiddenControllerEntity(self)
                || SymbiosesClient.isHiddenControllerEntity(other)) {
            ci.cancel();
            return;
        }
        if (!SymbiosesClient.isFullBodyController()) return;

        Entity local = Minecraft.m_91087_().f_91074_;
        // Both orders are checked because either entity of the pair can be the one whose m_7334_
        // is running.
        if ((self == local && SymbiosesClient.isBondedCameraEntity(other))
                || (other == local && SymbiosesClient.isBondedCameraEntity(self))) {
            ci.cancel();
        }
    }
}
