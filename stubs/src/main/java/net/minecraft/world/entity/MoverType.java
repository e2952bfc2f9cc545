// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.MoverType`: plain, only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
