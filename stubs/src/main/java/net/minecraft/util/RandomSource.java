// Stand-in for Minecraft 1.20.1 `net.minecraft.util.RandomSource`: plain, only what the mod calls.
package net.minecraft.util;

public interface RandomSource {
    double m_188500_();
}
