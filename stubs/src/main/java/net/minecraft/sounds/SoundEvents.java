// Stand-in for Minecraft 1.20.1 `net.minecraft.sounds.SoundEvents`: plain, only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12384_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.slime.squish_small"));

    private SoundEvents() {}
}
