// Stand-in for Minecraft 1.20.1 `com.mojang.blaze3d.platform.NativeImage`: plain, only what the mod calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Backed by a BufferedImage; writes a real PNG. */
public final class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    public NativeImage(int width, int height, boolean clear) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    /** Colours are ABGR, as in the game. */
    public void m_84988_(int x, int y, int abgr) {
        int argb = (abgr & 0xFF00FF00) | ((abgr >> 16) & 0xFF) | ((abgr & 0xFF) << 16);
        image.setRGB(x, y, argb);
    }

    /** The stand-in's frame is as busy as a rendered world, so its PNG is as large as a real one. */
    public void m_85045_(int level, boolean opaque) {
        java.util.Random random = new java.util.Random(0);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, random.nextInt());
    }
    public void m_85122_() {}
    public void m_85066_(Path path) throws IOException { ImageIO.write(image, "png", path.toFile()); }
    @Override public void close() {}
}
