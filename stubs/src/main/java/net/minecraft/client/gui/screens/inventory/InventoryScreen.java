// Stand-in for Minecraft 1.20.1 `net.minecraft.client.gui.screens.inventory.InventoryScreen`: plain, only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class InventoryScreen extends Screen {}
