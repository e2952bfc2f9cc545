// Stand-in for Walkers `tocraft.remorphed.RemorphedScreen`: plain, only what the mod calls.
package tocraft.remorphed;

import net.minecraft.client.gui.screens.Screen;

public class RemorphedScreen extends Screen {}
