// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.projectile.EvokerFangs`: plain, only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }

    public EvokerFangs(Level level, double x, double y, double z, float yaw, int warmup, LivingEntity owner) {
        this(EntityType.f_20569_, level);
        this.owner = owner;
        m_146922_(yaw);
        m_6034_(x, y, z);
    }

    /** The fangs bite once and are gone after their 22-tick life. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= 22) m_146870_();
    }
}
