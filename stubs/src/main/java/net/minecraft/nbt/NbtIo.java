// Stand-in for Minecraft 1.20.1 `net.minecraft.nbt.NbtIo`: plain, only what the mod calls.
package net.minecraft.nbt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes the tag's text form; the stand-in has no binary NBT. */
public final class NbtIo {
    private NbtIo() {}

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        Files.writeString(file.toPath(), tag.toString(), StandardCharsets.UTF_8);
    }
}
