// Stand-in for Forge 47 `net.minecraftforge.event.entity.EntityAttributeCreationEvent`: plain, only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { AttributeSupplier.put(type, supplier); }
}
