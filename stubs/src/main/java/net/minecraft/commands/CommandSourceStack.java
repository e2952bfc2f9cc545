// Stand-in for Minecraft 1.20.1 `net.minecraft.commands.CommandSourceStack`: plain, only what the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import stubhost.game.Out;

/** A console source (player null, level 4) or a player's. */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return player == null || player.m_20310_(level); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_81352_(Component message) { Out.line("error: " + message.getString()); }

    /**
     * Ignores the broadcast flag; the game's also tells operators when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { Out.line("feedback: " + message.get().getString()); }
}
