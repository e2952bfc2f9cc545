// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.ai.attributes.AttributeSupplier`: plain, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class AttributeSupplier {
    /** Filled by the attribute-creation event and the vanilla defaults. */
    private static final Map<EntityType<?>, AttributeSupplier> BY_TYPE = new HashMap<>();
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public static void put(EntityType<?> type, AttributeSupplier supplier) { BY_TYPE.put(type, supplier); }

    public static AttributeSupplier forType(EntityType<?> type) {
        return BY_TYPE.getOrDefault(type, new AttributeSupplier(Map.of()));
    }

    public Map<Attribute, AttributeInstance> instances() {
        Map<Attribute, AttributeInstance> instances = new HashMap<>();
        values.forEach((attribute, value) -> instances.put(attribute, new AttributeInstance(value)));
        return instances;
    }

    public static final class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new HashMap<>(values)); }
    }
}
