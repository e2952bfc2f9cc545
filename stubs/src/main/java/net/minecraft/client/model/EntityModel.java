// Stand-in for Minecraft 1.20.1 `net.minecraft.client.model.EntityModel`: plain, only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected final ModelPart root = new ModelPart();

    /**
     * Renders the one root part in this stub; in Minecraft this method is abstract.
     */
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue,
                        float alpha) {
        root.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
