// Stand-in for Minecraft 1.20.1 `net.minecraft.client.player.AbstractClientPlayer`: plain, only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** In the stand-in every player entity is shared by the server and the one client. */
public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level, GameProfile profile) { super(level, profile); }

    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "skins/" + m_36316_().getName().toLowerCase(java.util.Locale.ROOT));
    }
}
