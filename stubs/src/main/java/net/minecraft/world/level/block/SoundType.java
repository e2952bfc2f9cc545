// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.block.SoundType`: plain, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class SoundType {
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F,
            SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.stone.place")));
    private final float volume, pitch;
    private final SoundEvent placeSound;

    private SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56777_() { return placeSound; }
}
