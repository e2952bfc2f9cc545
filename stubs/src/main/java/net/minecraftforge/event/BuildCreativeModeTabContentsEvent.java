// Stand-in for Forge 47 `net.minecraftforge.event.BuildCreativeModeTabContentsEvent`: plain, only what the mod calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final Object tab;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(Object tab) { this.tab = tab; }

    public Object getTabKey() { return tab; }
    public void m_246326_(Item item) { entries.add(item); }
    public List<Item> entries() { return entries; }
}
