// Stand-in for Palladium `net.threetag.palladium.util.property.PalladiumProperty`: plain, only what the mod calls.
package net.threetag.palladium.util.property;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public final class PalladiumProperty<T> {
    private final Map<Integer, T> values = new HashMap<>();

    public void set(Entity entity, T value) { values.put(entity.m_19879_(), value); }
    public T get(Entity entity) { return values.get(entity.m_19879_()); }
}
