// Stand-in for Minecraft 1.20.1 `net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket`: plain, only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet<ClientGamePacketListener> {}
