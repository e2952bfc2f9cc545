// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.vertex.VertexConsumer`: plain, only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Counts the vertices ended through it. */
public class VertexConsumer {
    public int vertices;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    public VertexConsumer m_7421_(float u, float v) { return this; }
    public VertexConsumer m_86008_(int overlay) { return this; }
    public VertexConsumer m_85969_(int light) { return this; }
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
    public void m_5752_() { vertices++; }
}
