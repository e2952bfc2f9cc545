// Stand-in for Forge 47 `net.minecraftforge.eventbus.api.Event`: plain, only what the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
