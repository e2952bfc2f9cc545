// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.GameRules`: plain, only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GameRules {
    private static final Map<String, Key<BooleanValue>> KEYS = new LinkedHashMap<>();
    private static final Map<Key<?>, Boolean> DEFAULTS = new HashMap<>();
    private final Map<Key<?>, Boolean> values = new HashMap<>();

    public static <T extends BooleanValue> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name);
        @SuppressWarnings("unchecked") Key<BooleanValue> plain = (Key<BooleanValue>) key;
        // A repeated name replaces the earlier key here, where the game throws on a duplicate
        // registration.
        KEYS.put(name, plain);
        DEFAULTS.put(key, type.defaultValue);
        return key;
    }

    public static Map<String, Key<BooleanValue>> keys() { return KEYS; }

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, DEFAULTS.getOrDefault(key, false)); }
    public void set(Key<?> key, boolean value) { values.put(key, value); }

    public record Key<T extends BooleanValue>(String m_46328_) {}

    public enum Category { PLAYER }

    public static final class Type<T> {
        private final boolean defaultValue;

        private Type(boolean defaultValue) { this.defaultValue = defaultValue; }
    }

    public static class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }
}
