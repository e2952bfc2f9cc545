// Stand-in for Forge 47 `net.minecraftforge.client.event.RenderGuiOverlayEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    private final NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(GuiGraphics graphics, NamedGuiOverlay overlay) {
        this.graphics = graphics;
        this.overlay = overlay;
    }

    public GuiGraphics getGuiGraphics() { return graphics; }
    public NamedGuiOverlay getOverlay() { return overlay; }

    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(GuiGraphics graphics, NamedGuiOverlay overlay) { super(graphics, overlay); }
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics graphics, NamedGuiOverlay overlay) { super(graphics, overlay); }
    }
}
