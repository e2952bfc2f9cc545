// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.VoicechatConnection`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    ServerPlayer getPlayer();
    boolean isConnected();
}
