// Stand-in for Forge 47 `net.minecraftforge.common.MinecraftForge`: plain, only what the mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus.StandIn();

    private MinecraftForge() {}
}
