// Stand-in for Minecraft 1.20.1 `net.minecraft.network.syncher.SynchedEntityData`: plain, only what the mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    /**
     * One counter serves all owners and the serializer is ignored; the game numbers ids within
     * each class hierarchy.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, Object serializer) { return new EntityDataAccessor<>(nextId++); }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key, value); }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key); }
}
