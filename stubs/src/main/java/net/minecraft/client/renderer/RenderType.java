// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.RenderType`: plain, only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String kind, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("translucent", texture); }
    public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("solid", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("cutout", texture); }

    @Override
    public String toString() { return kind + " " + texture; }
}
