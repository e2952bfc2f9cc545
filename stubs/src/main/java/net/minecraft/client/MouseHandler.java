// Stand-in for Minecraft 1.20.1 `net.minecraft.client.MouseHandler`: plain, only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class MouseHandler {
    /**
     * Empty in this stub, so cursor movement never turns the player as it does in Minecraft.
     */
    public void m_91561_(long window, double x, double y) {}

    public void m_91530_(long window, int button, int action, int modifiers) {
        InputConstants.Key mapped = new InputConstants.Key(InputConstants.Type.MOUSE, button);
        if (Minecraft.m_91087_().f_91080_ != null) return;
        KeyMapping.m_90837_(mapped, action != 0);
        if (action == 1) KeyMapping.m_90835_(mapped);
    }

    /** Vanilla scrolls the hotbar one slot per notch. */
    public void m_91526_(long window, double xOffset, double yOffset) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || yOffset == 0) return;
        var inventory = minecraft.f_91074_.m_150109_();
        inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(yOffset), 9);
    }
}
