// Stand-in for Minecraft 1.20.1 `net.minecraft.client.model.geom.ModelPart`: plain, only what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    private final Map<String, ModelPart> children = new HashMap<>();
    public float f_104203_, f_104204_;
    public float f_233553_ = 1, f_233554_ = 1, f_233555_ = 1;

    /**
     * An unknown child is created here; the game's getChild throws instead.
     */
    public ModelPart m_171324_(String name) { return children.computeIfAbsent(name, n -> new ModelPart()); }

    public void m_104299_(PoseStack pose) { pose.m_85841_(f_233553_, f_233554_, f_233555_); }

    /** A part is one cube: six quads. */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green,
                          float blue, float alpha) {
        for (int vertex = 0; vertex < 24; vertex++) consumer.m_5752_();
    }
}
