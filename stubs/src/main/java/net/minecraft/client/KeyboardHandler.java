// Stand-in for Minecraft 1.20.1 `net.minecraft.client.KeyboardHandler`: plain, only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.ChatScreen;
import stubhost.game.Out;

public class KeyboardHandler {
    /** Key event from the window: presses and releases reach the key mappings. */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.Key mapped = new InputConstants.Key(InputConstants.Type.KEYSYM, key);
        if (action == 0) InputConstants.DOWN.remove(key);
        else InputConstants.DOWN.add(key);
        if (Minecraft.m_91087_().f_91080_ != null) return;
        KeyMapping.m_90837_(mapped, action != 0);
        if (action == 1) KeyMapping.m_90835_(mapped);
    }

    public void m_90889_(long window, int codePoint, int modifiers) {
        if (Minecraft.m_91087_().f_91080_ instanceof ChatScreen chat) chat.typed.appendCodePoint(codePoint);
        Out.line("typed " + new String(Character.toChars(codePoint)));
    }
}
