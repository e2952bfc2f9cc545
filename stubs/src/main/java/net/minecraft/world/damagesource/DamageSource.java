// Stand-in for Minecraft 1.20.1 `net.minecraft.world.damagesource.DamageSource`: plain, only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String kind;
    private final Entity attacker;

    public DamageSource(String kind, Entity attacker) {
        this.kind = kind;
        this.attacker = attacker;
    }

    @Override
    public String toString() { return attacker == null ? kind : kind + " by " + attacker; }
}
