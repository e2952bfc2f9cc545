// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.texture.OverlayTexture`: plain, only what the mod calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 655360;

    private OverlayTexture() {}
}
