// Stand-in for Minecraft 1.20.1 `net.minecraft.server.MinecraftServer`: plain, only what the mod calls.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /**
     * A single level; the game's server holds one level for each dimension.
     */
    private final ServerLevel level;
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private final Path worldDirectory;

    public MinecraftServer(ServerLevel level, Path worldDirectory) {
        this.level = level;
        this.worldDirectory = worldDirectory;
    }

    public PlayerList m_6846_() { return players; }
    public Commands m_129892_() { return commands; }
    public Path m_129843_(LevelResource resource) { return worldDirectory.resolve(resource.m_78187_()).normalize(); }
}
