// Stand-in for Minecraft 1.20.1 `net.minecraft.world.phys.HitResult`: plain, only what the mod calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
