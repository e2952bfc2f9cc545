// Stand-in for Minecraft 1.20.1 `net.minecraft.server.network.ServerGamePacketListenerImpl`: plain, only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import stubhost.game.Out;

/** A packet to a player other than the local client is printed, as the console has no client for it. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) {
        if (player != Minecraft.m_91087_().f_91074_) Out.line("-> " + player.m_36316_().getName() + ": " + packet);
    }
}
