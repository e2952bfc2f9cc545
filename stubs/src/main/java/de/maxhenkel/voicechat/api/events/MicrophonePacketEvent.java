// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.events.MicrophonePacketEvent`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public interface MicrophonePacketEvent {
    VoicechatConnection getSenderConnection();
    MicrophonePacket getPacket();
    VoicechatServerApi getVoicechat();
    void cancel();
}
