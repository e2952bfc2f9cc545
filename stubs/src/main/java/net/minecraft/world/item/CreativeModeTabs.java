// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.CreativeModeTabs`: plain, only what the mod calls.
package net.minecraft.world.item;

public final class CreativeModeTabs {
    public static final Object f_256839_ = "food_and_drinks";

    private CreativeModeTabs() {}
}
