// Stand-in for Minecraft 1.20.1 `net.minecraft.client.player.LocalPlayer`: plain, only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends ServerPlayer {
    public final Input f_108618_ = new KeyboardInput(Minecraft.m_91087_().f_91066_);

    public LocalPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    /** Reads the input each client tick and walks 0.2 a tick along the look, as the client would. */
    public void moveFromInput() {
        f_108618_.m_214106_(false, 0);
        if (f_108618_.f_108567_ == 0 && f_108618_.f_108566_ == 0) return;
        double yaw = Math.toRadians(m_146908_());
        double forward = f_108618_.f_108567_ * 0.2, left = f_108618_.f_108566_ * 0.2;
        m_6034_(m_20185_() - Math.sin(yaw) * forward + Math.cos(yaw) * left, m_20186_(),
                m_20189_() + Math.cos(yaw) * forward + Math.sin(yaw) * left);
    }
}
