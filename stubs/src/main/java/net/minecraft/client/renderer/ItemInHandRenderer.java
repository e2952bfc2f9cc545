// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.ItemInHandRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import stubhost.game.Out;

public class ItemInHandRenderer {
    private void m_109371_(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand, float swing,
                           ItemStack stack, float equip, PoseStack pose, MultiBufferSource buffers, int light) {
        // An empty main hand draws the player's arm in its skin.
        boolean arm = hand == InteractionHand.MAIN_HAND && stack.m_41619_();
        Out.line("  hand " + hand + ": " + stack + (arm ? ", arm " + player.m_108560_() : ""));
    }

    public void renderHand(AbstractClientPlayer player, InteractionHand hand, ItemStack stack, PoseStack pose,
                           MultiBufferSource buffers) {
        m_109371_(player, 1, 0, hand, 0, stack, 0, pose, buffers, 15728880);
    }
}
