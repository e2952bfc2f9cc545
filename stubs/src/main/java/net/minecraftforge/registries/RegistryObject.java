// Stand-in for Forge 47 `net.minecraftforge.registries.RegistryObject`: plain, only what the mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private T value;

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present");
        return value;
    }
}
