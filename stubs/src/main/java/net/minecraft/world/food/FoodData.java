// Stand-in for Minecraft 1.20.1 `net.minecraft.world.food.FoodData`: plain, only what the mod calls.
package net.minecraft.world.food;

public final class FoodData {
    private int foodLevel = 20;

    public int m_38702_() { return foodLevel; }
    public void m_38707_(int nutrition, float saturation) { foodLevel = Math.min(20, foodLevel + nutrition); }
}
