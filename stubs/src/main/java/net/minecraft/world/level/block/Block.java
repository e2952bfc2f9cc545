// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.block.Block`: plain, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    private final float hardness;

    public Block(float hardness) { this.hardness = hardness; }

    public BlockState m_49966_() { return defaultState; }
    public float hardness() { return hardness; }
}
