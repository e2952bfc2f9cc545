// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.VoicechatServerApi`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

public interface VoicechatServerApi extends VoicechatApi {
    VoicechatConnection getConnectionOf(UUID player);
    void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet);
}
