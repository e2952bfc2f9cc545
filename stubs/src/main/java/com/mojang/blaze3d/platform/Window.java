// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.platform.Window`: plain, only what the mod calls.
package com.mojang.blaze3d.platform;

public final class Window {
    public long m_85439_() { return 1L; }
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
