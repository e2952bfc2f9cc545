// Stand-in for Minecraft 1.20.1 `net.minecraft.core.BlockPos`: plain, only what the mod calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /**
     * Gives "1 2 3"; the game's gives "BlockPos{x=1, y=2, z=3}".
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
