// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.events.EventRegistration`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api.events;

import java.util.function.Consumer;

public interface EventRegistration {
    <T> void registerEvent(Class<T> type, Consumer<T> listener, int priority);
}
