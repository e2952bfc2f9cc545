// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.AxeItem`: plain, only what the mod calls.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) { super(properties); }
}
