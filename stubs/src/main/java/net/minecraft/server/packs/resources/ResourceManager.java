// Stand-in for Minecraft 1.20.1 `net.minecraft.server.packs.resources.ResourceManager`: plain, only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Only the mod's and the stand-in's own assets exist. */
public class ResourceManager {
    public Optional<Object> m_213713_(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        return Optional.ofNullable(ResourceManager.class.getClassLoader().getResource(path));
    }
}
