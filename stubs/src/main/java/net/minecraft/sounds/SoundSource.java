// Stand-in for Minecraft 1.20.1 `net.minecraft.sounds.SoundSource`: plain, only what the mod calls.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, HOSTILE, PLAYERS }
