// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.platform.InputConstants`: plain, only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    /** Keys held down on the console's keyboard, by GLFW code. */
    public static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {}

    public static boolean m_84830_(long window, int key) { return DOWN.contains(key); }

    public enum Type { KEYSYM, MOUSE }

    public record Key(Type type, int code) {}
}
