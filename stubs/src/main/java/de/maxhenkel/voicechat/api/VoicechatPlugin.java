// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.VoicechatPlugin`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {
    String getPluginId();
    default void initialize(VoicechatApi api) {}
    default void registerEvents(EventRegistration registration) {}
}
