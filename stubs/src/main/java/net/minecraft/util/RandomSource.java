// Stand-in for Minecraft 1.20.1 `net.minecraft.util.RandomSource`: plain, only what the mod calls.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random = new Random(0);

    public double m_188500_() { return random.nextDouble(); }
}
