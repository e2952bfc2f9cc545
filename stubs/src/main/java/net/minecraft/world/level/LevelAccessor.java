// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.LevelAccessor`: plain, only what the mod calls.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
