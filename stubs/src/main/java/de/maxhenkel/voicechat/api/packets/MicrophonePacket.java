// Stand-in for Simple Voice Chat `de.maxhenkel.voicechat.api.packets.MicrophonePacket`: plain, only what the mod calls.
package de.maxhenkel.voicechat.api.packets;

public interface MicrophonePacket {
    StaticSoundPacket toStaticSoundPacket();
}
