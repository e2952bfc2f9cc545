/*
 * Replaces the texture that AbstractClientPlayer.m_108560_ returns, but only for the one player
 * object equal to Minecraft.m_91087_().f_91074_. The choice runs in a fixed priority: the
 * full-body hand texture first, then the partial arm texture, then the possessed skin while
 * bonded. The injection runs at the head and sets a return value only when a SymbiosesClient
 * texture is non-null, so in every other case the vanilla lookup runs as normal.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {
    @Inject(method = "m_108560_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$possessedHandSkin(CallbackInfoReturnable<ResourceLocation> cir) {
        // Every other player instance keeps its vanilla texture.
        if ((Object) this != Minecraft.m_91087_().f_91074_) return;
        ResourceLocation fullBodyTexture = SymbiosesClient.fullBodyHandTexture();
        if (fullBodyTexture != null) {
            cir.setReturnValue(fullBodyTexture);
            return;
        }
        ResourceLocation partialTexture = SymbiosesClient.partialLocalArmTexture();
        // The partial texture needs f_91080_ to be null and the m_92176_().m_90612_() check to
        // pass; if either fails, the lookup falls through to the later checks.
        if (partialTexture != null && Minecraft.m_91087_().f_91080_ == null && Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) {
            cir.setReturnValue(partialTexture);
            return;
        }
        // The same two conditions gate the possessed skin, so when they fail only the full-body
        // texture could have replaced the result.
        if (Minecraft.m_91087_().f_91080_ != null || !Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) return;
        if (!SymbiosesClient.isBonded()) return;
        ResourceLocation texture = SymbiosesClient.possessedSkinTexture();
        if (texture != null) cir.setReturnValue(texture);
    }
}
