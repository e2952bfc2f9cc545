// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.player.Abilities`: plain, only what the mod calls.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean f_35936_;
}
