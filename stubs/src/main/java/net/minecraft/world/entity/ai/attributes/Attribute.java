// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.ai.attributes.Attribute`: plain, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {}
