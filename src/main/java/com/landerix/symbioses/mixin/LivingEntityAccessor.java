/*
 * Exposes LivingEntity.m_7975_ through an @Invoker, so other code can call it with a DamageSource
 * and get back the SoundEvent it returns; remap = false keeps the name exactly as written.
 */
package com.landerix.symbioses.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Invoker(value = "m_7975_", remap = false)
    SoundEvent symbioses$getHurtSound(DamageSource source);
}
