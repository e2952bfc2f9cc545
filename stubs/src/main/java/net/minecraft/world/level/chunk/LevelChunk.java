// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.chunk.LevelChunk`: plain, only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    /**
     * Reads the level directly, ignoring this chunk's bounds.
     */
    @Override
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
}
