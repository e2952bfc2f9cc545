// Stand-in for Forge 47 `net.minecraftforge.registries.IForgeRegistry`: plain, only what the mod calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    void put(ResourceLocation id, T value);
    T getValue(ResourceLocation id);
    Map<ResourceLocation, T> entries();
    ResourceLocation getKey(T value);

    final class StandIn<T> implements IForgeRegistry<T> {
        private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

        @Override public void put(ResourceLocation id, T value) { entries.put(id, value); }
        @Override public T getValue(ResourceLocation id) { return entries.get(id); }
        @Override public Map<ResourceLocation, T> entries() { return entries; }

        @Override
        public ResourceLocation getKey(T value) {
            return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
        }
    }
}
