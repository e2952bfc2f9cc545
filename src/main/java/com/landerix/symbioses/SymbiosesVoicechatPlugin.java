/*
 * Decides, for each microphone packet, whether normal delivery proceeds, is cancelled, or is also
 * copied to one player as a static sound packet, using bond state from BondingManager. initialize
 * keeps a server API reference that sendPrivate uses when the event supplies none.
 */
package com.landerix.symbioses;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

import java.util.UUID;

/**
 * Voicechat plugin that redirects microphone packets of bonded players to
 * private recipients, or suppresses them, according to {@link BondingManager}.
 */
@ForgeVoicechatPlugin
public final class SymbiosesVoicechatPlugin implements VoicechatPlugin {
    private VoicechatServerApi serverApi;

    @Override
    public String getPluginId() {
        return Symbioses.MOD_ID;
    }

    @Override
    public void initialize(VoicechatApi api) {
        if (api instanceof VoicechatServerApi server) {
            serverApi = server;
        }
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class,
                this::microphonePacket,
                -1000);
    }

    private void microphonePacket(MicrophonePacketEvent event) {
        var sender = event.getSenderConnection();
        // Packets without a player, and head-mode speakers, are left to normal delivery.
        if (sender == null || sender.getPlayer() == null) return;
        UUID speaker = sender.getPlayer().getUuid();
        if (BondingManager.isHeadMode(speaker)) return;

        // A possessed host's audio is also sent privately to its controller;
        // under full transformation nobody else hears it.
        if (BondingManager.isPossessedHost(speaker)) {
            // Full transformation cancels normal delivery and sends only the private copy; a
            // roaming controller gets a copy while others still hear the host; otherwise the
            // packet is untouched. The return keeps voiceRoute from being consulted for any
            // possessed host.
            UUID controller = BondingManager.controllerForHost(speaker);
            if (controller != null) {
                if (BondingManager.fullTransformationControllerForHost(speaker)
                        != null) {
                    event.cancel();
                    sendPrivate(event, controller);
                } else if (BondingManager.isRoamingController(controller)) {
                    sendPrivate(event, controller);
                }
            }
            return;
        }

        BondingManager.VoiceRoute route = BondingManager.voiceRoute(speaker);
        // Without a route the packet is cancelled only when the speaker has a private symbiote
        // voice, which leaves that speaker silent.
        if (route == null) {
            if (BondingManager.hasPrivateSymbioteVoice(speaker)) {
                event.cancel();
            }
            return;
        }

        UUID allowed = route.recipientPlayerId();
        // With a route normal delivery is always cancelled, and a null recipient id means nobody
        // hears the packet.
        event.cancel();
        if (allowed != null) sendPrivate(event, allowed);
    }

    private void sendPrivate(MicrophonePacketEvent event, UUID recipientId) {
        // Prefers the event's API, then the one from initialize; with neither, or with a recipient
        // not connected, the copy is dropped silently.
        VoicechatServerApi api = event.getVoicechat();
        if (api == null) api = serverApi;
        if (api == null) return;
        VoicechatConnection recipient = api.getConnectionOf(recipientId);
        if (recipient != null && recipient.isConnected()) {
            api.sendStaticSoundPacketTo(recipient,
                    event.getPacket().toStaticSoundPacket());
        }
    }
}
