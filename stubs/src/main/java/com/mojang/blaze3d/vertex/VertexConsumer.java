// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.vertex.VertexConsumer`: plain, only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * These attribute calls ignore their arguments in this stub; Minecraft's consumers write them
     * into the vertex.
     */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_86008_(int overlay) { return this; }
    default VertexConsumer m_85969_(int light) { return this; }
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
    void m_5752_();

    /** Counts the vertices ended through it. */
    final class Counter implements VertexConsumer {
        public int vertices;

        @Override public void m_5752_() { vertices++; }
    }
}
