// Stand-in for Minecraft 1.20.1 `net.minecraft.nbt.CompoundTag`: plain, only what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Values are kept as plain Java objects; nested tags are CompoundTags. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> values() { return values; }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }
    public void m_128365_(String key, CompoundTag tag) { values.put(key, tag); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    /** As the game's, a missing key throws. */
    public UUID m_128342_(String key) { return (UUID) java.util.Objects.requireNonNull(values.get(key)); }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /**
     * Only a stored true counts; the game's reads any number here and is true when its byte value
     * is nonzero.
     */
    public boolean m_128471_(String key) { return Boolean.TRUE.equals(values.get(key)); }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag tag && tag.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        // Values print by Java's toString, with no SNBT type suffixes such as 1.5f or 1b.
        values.forEach((key, value) -> text.append(text.length() > 1 ? "," : "").append(key).append(':')
                .append(value instanceof String ? "\"" + value + "\"" : value));
        return text.append('}').toString();
    }
}
