/*
 * Swaps the ItemStack argument of ItemInHandRenderer.m_109371_ before the method body reads it, so
 * SymbiosesClient.possessedHeldItem decides which main-hand stack is drawn. With argsOnly and
 * ordinal 0, the first ItemStack parameter is the target. The handler repeats the full target
 * signature so that it can read the hand argument.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    // renderArmWithItem(player, partialTick, pitch, hand, swingProgress,
    // stack, equipProgress, poseStack, buffers, light) -> stack is arg index 5.
    @ModifyVariable(
            method = "m_109371_",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false
    )
    private ItemStack symbioses$hostHeldItem(ItemStack stack, AbstractClientPlayer player,
                                             float partialTick, float pitch, InteractionHand hand,
                                             float swingProgress, ItemStack item,
                                             float equipProgress, PoseStack poseStack,
                                             MultiBufferSource buffers, int light) {
        // Off-hand calls return the incoming stack untouched; whatever is returned here replaces
        // the argument for the rest of the call.
        if (hand != InteractionHand.MAIN_HAND) return stack;
        return SymbiosesClient.possessedHeldItem(stack);
    }
}
