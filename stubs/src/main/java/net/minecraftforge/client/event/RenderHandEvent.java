// Stand-in for Forge 47 `net.minecraftforge.client.event.RenderHandEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final ItemStack stack;

    public RenderHandEvent(InteractionHand hand, PoseStack pose, MultiBufferSource buffers, ItemStack stack) {
        this.hand = hand;
        this.pose = pose;
        this.buffers = buffers;
        this.stack = stack;
    }

    public InteractionHand getHand() { return hand; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    /**
     * A fixed value here, where Forge reports the light the game passes for the hand.
     */
    public int getPackedLight() { return 15728880; }
    /**
     * Always 1 here, where Forge gives the frame's partial tick.
     */
    public float getPartialTick() { return 1; }
    public ItemStack getItemStack() { return stack; }
}
