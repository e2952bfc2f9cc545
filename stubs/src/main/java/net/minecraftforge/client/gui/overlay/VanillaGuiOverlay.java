// Stand-in for Forge 47 `net.minecraftforge.client.gui.overlay.VanillaGuiOverlay`: plain, only what the mod calls.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, EXPERIENCE_BAR, HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(name().toLowerCase());

    public NamedGuiOverlay type() { return type; }
}
