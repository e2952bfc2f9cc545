// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.systems.RenderSystem`: plain, only what the mod calls.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void bindTexture(int texture) {}
}
