/*
 * Silverfish subclass with no added behavior, so every symbiote type built in define acts as a
 * plain Silverfish.
 */
package com.landerix.symbioses;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.Level;

/**
 * Silverfish-based entity registered once per symbiote definition.
 */
public final class SymbioteEntity extends Silverfish {
    public SymbioteEntity(EntityType<? extends Silverfish> type, Level level) {
        super(type, level);
    }
}
