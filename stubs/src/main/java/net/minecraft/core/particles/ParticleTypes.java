// Stand-in for Minecraft 1.20.1 `net.minecraft.core.particles.ParticleTypes`: plain, only what the mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123765_ = new ParticleOptions() {};

    private ParticleTypes() {}
}
