// Stand-in for Forge 47 `net.minecraftforge.eventbus.api.IEventBus`: plain, only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Registers the static {@code @SubscribeEvent} methods of a class. */
    void register(Class<?> subscriber);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);

    /** Calls each listener whose parameter type the event is an instance of, in registration order. */
    final class StandIn implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        private record Listener(Class<?> type, Consumer<Event> call) {}

        @Override
        public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
            listeners.add(new Listener(type, event -> listener.accept(type.cast(event))));
        }

        @Override
        public void register(Class<?> subscriber) {
            for (Method method : subscriber.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException exception) {
                        Throwable cause = exception.getCause() == null ? exception : exception.getCause();
                        if (cause instanceof RuntimeException runtime) throw runtime;
                        throw new IllegalStateException(cause);
                    }
                }));
            }
        }

        @Override
        public boolean post(Event event) {
            for (Listener listener : List.copyOf(listeners)) {
                // Listeners still run after the event is cancelled, unlike Forge, which skips
                // listeners not set to receive cancelled events. Order is registration order only,
                // with no priorities.
                if (listener.type().isInstance(event)) listener.call().accept(event);
            }
            return event.isCanceled();
        }
    }
}
