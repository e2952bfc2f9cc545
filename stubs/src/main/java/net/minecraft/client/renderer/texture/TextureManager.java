// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.texture.TextureManager`: plain, only what the mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public ResourceLocation m_118490_(String name, DynamicTexture texture) { return new ResourceLocation("minecraft", "dynamic/" + name + "_1"); }
}
