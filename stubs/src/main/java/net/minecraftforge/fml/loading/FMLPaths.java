// Stand-in for Forge 47 `net.minecraftforge.fml.loading.FMLPaths`: plain, only what the mod calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    /** The stand-in's game folder: {@code symbioses.gamedir}, else ./run. */
    public Path get() { return Path.of(System.getProperty("symbioses.gamedir", "run")).toAbsolutePath(); }
}
