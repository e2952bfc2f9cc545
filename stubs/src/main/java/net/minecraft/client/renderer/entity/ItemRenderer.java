// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.ItemRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import stubhost.game.Out;

public class ItemRenderer {
    /**
     * Prints only; the game's draws the item's baked model.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        Out.line("  item " + stack + " (" + context + ")");
    }
}
