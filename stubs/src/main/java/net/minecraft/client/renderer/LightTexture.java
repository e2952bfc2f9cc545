// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.LightTexture`: plain, only what the mod calls.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int f_173040_ = 15728880;

    private LightTexture() {}
}
