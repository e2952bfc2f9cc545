// Stand-in for Minecraft 1.20.1 `net.minecraft.network.syncher.EntityDataSerializers`: plain, only what the mod calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Object f_135028_ = "int";
    public static final Object f_135030_ = "string";

    private EntityDataSerializers() {}
}
