// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.monster.Vex`: plain, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;

    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); }

    public void m_33994_(Mob owner) { this.owner = owner; }
}
