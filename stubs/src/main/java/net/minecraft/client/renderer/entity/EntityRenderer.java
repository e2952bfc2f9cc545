// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.EntityRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import stubhost.game.Out;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /**
     * Prints only; the game's may draw a name tag here.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        Out.line("  entity " + entity + " drawn");
    }

    public abstract ResourceLocation m_5478_(T entity);
}
