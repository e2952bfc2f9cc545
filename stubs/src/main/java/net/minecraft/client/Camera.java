// Stand-in for Minecraft 1.20.1 `net.minecraft.client.Camera`: plain, only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot;

    /**
     * Ignores detached, mirrored and partialTick, so the view is always first person at the
     * current, uninterpolated eye position.
     */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        m_90572_(entity.m_146908_(), entity.m_146909_());
        m_90584_(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_());
    }

    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void m_90572_(float yRot, float xRot) {
        this.yRot = yRot;
    }

    public Vec3 m_90583_() { return position; }
    public float m_90590_() { return yRot; }
}
