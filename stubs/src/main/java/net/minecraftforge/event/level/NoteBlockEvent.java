// Stand-in for Forge 47 `net.minecraftforge.event.level.NoteBlockEvent`: plain, only what the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class NoteBlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    protected NoteBlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    public static class Play extends NoteBlockEvent {
        public Play(Level level, BlockPos pos) { super(level, pos); }
    }
}
