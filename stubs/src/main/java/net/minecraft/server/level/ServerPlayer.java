// Stand-in for Minecraft 1.20.1 `net.minecraft.server.level.ServerPlayer`: plain, only what the mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer extends AbstractClientPlayer {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }
    /**
     * Checks a level kept on the player, 0 until set; the game asks the server instead.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
}
