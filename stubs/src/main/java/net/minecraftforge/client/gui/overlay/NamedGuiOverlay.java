// Stand-in for Forge 47 `net.minecraftforge.client.gui.overlay.NamedGuiOverlay`: plain, only what the mod calls.
package net.minecraftforge.client.gui.overlay;

public record NamedGuiOverlay(String id) {}
