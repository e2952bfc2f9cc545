// Stand-in for Minecraft 1.20.1 `net.minecraft.server.packs.resources.ResourceManager`: plain, only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Object> m_213713_(ResourceLocation location);
}
