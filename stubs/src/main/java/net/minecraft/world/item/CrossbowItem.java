// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.CrossbowItem`: plain, only what the mod calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
