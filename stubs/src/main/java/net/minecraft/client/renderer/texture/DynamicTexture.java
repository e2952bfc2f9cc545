// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.texture.DynamicTexture`: plain, only what the mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public DynamicTexture(NativeImage image) {}
}
