// Stand-in for Forge 47 `net.minecraftforge.client.event.RenderLevelStageEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack pose;

    public RenderLevelStageEvent(Stage stage, PoseStack pose) {
        this.stage = stage;
        this.pose = pose;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }
    /**
     * Always 1 here, where Forge passes the frame's partial tick.
     */
    public float getPartialTick() { return 1; }

    public enum Stage { AFTER_ENTITIES }
}
