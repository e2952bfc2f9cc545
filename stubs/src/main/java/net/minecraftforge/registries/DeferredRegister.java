// Stand-in for Forge 47 `net.minecraftforge.registries.DeferredRegister`: plain, only what the mod calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Creates its entries when the mod bus fires the register event. */
public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Map.Entry<String, Supplier<? extends T>>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<T> object = new RegistryObject<>();
        entries.put(object, Map.entry(name, supplier));
        return (RegistryObject<I>) object;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> entries.forEach((object, entry) -> {
            T value = entry.getValue().get();
            registry.put(new ResourceLocation(modId, entry.getKey()), value);
            object.bind(value);
        }));
    }
}
