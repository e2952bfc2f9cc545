// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.Mob`: plain, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import stubhost.game.Out;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public void m_21557_(boolean noAi) {
        if (this.noAi != noAi) Out.line(this + " AI " + (noAi ? "off" : "on"));
        this.noAi = noAi;
    }

    public boolean m_21525_() { return noAi; }

    /**
     * Deals the bare attack damage, with none of the game's knockback or enchantment bonus.
     */
    public boolean m_7327_(Entity target) {
        Out.line(this + " hits " + target);
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6094_() { return true; }
}
