// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.pipeline.RenderTarget`: plain, only what the mod calls.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_ = 427;
    public int f_83916_ = 240;

    public int m_83975_() { return 1; }
}
