// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.ai.attributes.AttributeInstance`: plain, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
    private double value;

    public AttributeInstance(double value) { this.value = value; }

    public double m_22135_() { return value; }
}
