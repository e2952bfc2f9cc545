// Stand-in for Minecraft 1.20.1 `net.minecraft.server.level.ServerLevel`: plain, only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(World world) { super(world, false); }
}
