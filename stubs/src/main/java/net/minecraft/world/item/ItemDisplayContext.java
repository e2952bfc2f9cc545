// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.ItemDisplayContext`: plain, only what the mod calls.
package net.minecraft.world.item;

public enum ItemDisplayContext { GROUND }
