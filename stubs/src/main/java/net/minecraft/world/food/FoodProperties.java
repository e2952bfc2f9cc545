// Stand-in for Minecraft 1.20.1 `net.minecraft.world.food.FoodProperties`: plain, only what the mod calls.
package net.minecraft.world.food;

public final class FoodProperties {
    private final int nutrition;
    private final float saturation;

    private FoodProperties(int nutrition, float saturation) {
        this.nutrition = nutrition;
        this.saturation = saturation;
    }

    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturation; }

    public static final class Builder {
        private int nutrition;
        private float saturation;

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder m_38758_(float saturation) { this.saturation = saturation; return this; }
        /**
         * Records nothing here; the game's builder sets a flag on the food.
         */
        public Builder m_38765_() { return this; }
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturation); }
    }
}
