// Stand-in for Minecraft 1.20.1 `net.minecraft.server.level.ServerChunkCache`: plain, only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** A chunk counts as loaded once a block was set in it. */
public class ServerChunkCache {
    private final Level level;

    public ServerChunkCache(Level level) { this.level = level; }

    public static long key(int chunkX, int chunkZ) { return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL); }

    public boolean m_5563_(int chunkX, int chunkZ) { return level.world().loadedChunks.contains(key(chunkX, chunkZ)); }
}
