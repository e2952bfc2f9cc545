/*
 * Cancels GameRenderer.m_109138_ at its head whenever SymbiosesClient.usesMobPossessionCamera is
 * true. require = 1 makes the mixin fail to apply, rather than be skipped silently, when this
 * injection point is not found.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    /**
     * Skips view bobbing while the mob possession camera is in use, leaving
     * the player-selected option itself unchanged.
     */
    @Inject(
            method = "m_109138_",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 1
    )
    private void symbioses$disablePossessedViewBobbing(PoseStack poseStack, float partialTick, CallbackInfo callback) {
        if (SymbiosesClient.usesMobPossessionCamera()) callback.cancel();
    }
}
