// Stand-in for Minecraft 1.20.1 `net.minecraft.client.KeyMapping`: plain, only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        key = new InputConstants.Key(type, code);
        ALL.add(this);
    }

    public KeyMapping(String name, int code, String category) { this(name, InputConstants.Type.KEYSYM, code, category); }

    public InputConstants.Key key() { return key; }

    /**
     * Ignores scanCode and never matches SCANCODE-type keys, where Minecraft compares the scan
     * code for those.
     */
    public boolean m_90832_(int keyCode, int scanCode) { return key.type() == InputConstants.Type.KEYSYM && key.code() == keyCode; }
    public boolean m_90857_() { return down; }
    public void m_7249_(boolean down) { this.down = down; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.down = down;
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.clickCount++;
    }
}
