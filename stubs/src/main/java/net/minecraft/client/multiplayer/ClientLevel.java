// Stand-in for Minecraft 1.20.1 `net.minecraft.client.multiplayer.ClientLevel`: plain, only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(World world) { super(world, true); }
}
