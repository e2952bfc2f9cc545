// Stand-in for Forge 47 `net.minecraftforge.event.level.NoteBlockEvent`: plain, only what the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class NoteBlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;

    protected NoteBlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    public static class Play extends NoteBlockEvent {
        public Play(LevelAccessor level, BlockPos pos) { super(level, pos); }
    }
}
