// Stand-in for Minecraft 1.20.1 `net.minecraft.util.Mth`: plain, only what the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float f_144833_ = (float) Math.PI / 180;

    private Mth() {}

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
    public static float m_14036_(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }
    /**
     * Exact sine, unlike the game, which reads it from a table and so is slightly off.
     */
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
