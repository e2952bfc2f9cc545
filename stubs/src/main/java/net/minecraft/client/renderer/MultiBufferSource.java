// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.MultiBufferSource`: plain, only what the mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import stubhost.game.Out;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Prints how many quads each render type received when its batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer.Counter> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new VertexConsumer.Counter()); }

        public void m_109912_(RenderType type) {
            VertexConsumer.Counter consumer = buffers.remove(type);
            if (consumer != null && consumer.vertices > 0) Out.line("  drew " + consumer.vertices / 4 + " quads " + type);
        }

        public void m_109911_() { for (RenderType type : java.util.List.copyOf(buffers.keySet())) m_109912_(type); }
    }
}
