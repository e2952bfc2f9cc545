// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.monster.Evoker`: plain, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Evoker extends AbstractIllager {
    public Evoker(EntityType<? extends Evoker> type, Level level) { super(type, level); }
}
