// Stand-in for Forge 47 `net.minecraftforge.client.event.ScreenEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    public static class Opening extends ScreenEvent {
        private final Screen current, next;

        public Opening(Screen current, Screen next) {
            this.current = current;
            this.next = next;
        }

        public Screen getNewScreen() { return next; }
    }
}
