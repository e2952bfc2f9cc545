// Stand-in for Forge 47 `net.minecraftforge.client.event.RenderPlayerEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final int light;

    protected RenderPlayerEvent(AbstractClientPlayer player, PlayerRenderer renderer, PoseStack pose,
                                MultiBufferSource buffers, int light) {
        super(player);
        this.renderer = renderer;
        this.pose = pose;
        this.buffers = buffers;
        this.light = light;
    }

    public PlayerRenderer getRenderer() { return renderer; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return light; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(AbstractClientPlayer p, PlayerRenderer r, PoseStack s, MultiBufferSource b, int l) { super(p, r, s, b, l); }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(AbstractClientPlayer p, PlayerRenderer r, PoseStack s, MultiBufferSource b, int l) { super(p, r, s, b, l); }
    }
}
