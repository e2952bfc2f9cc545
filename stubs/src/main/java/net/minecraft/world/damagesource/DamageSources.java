// Stand-in for Minecraft 1.20.1 `net.minecraft.world.damagesource.DamageSources`: plain, only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Kinds are plain names here, not registry damage types as in the game.
 */
public final class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource m_269264_() { return new DamageSource("generic", null); }
}
