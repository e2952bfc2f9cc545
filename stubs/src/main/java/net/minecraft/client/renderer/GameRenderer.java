// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.GameRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import stubhost.game.Out;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera m_109153_() { return camera; }

    /**
     * Prints only; the game's transforms the pose stack.
     */
    private void m_109138_(PoseStack pose, float partialTick) { Out.line("  view bobbing"); }

    public void bobView(PoseStack pose, float partialTick) { m_109138_(pose, partialTick); }
}
