// Stand-in for Forge 47 `net.minecraftforge.server.ServerLifecycleHooks`: plain, only what the mod calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer server;

    private ServerLifecycleHooks() {}

    public static void setServer(MinecraftServer running) { server = running; }
    public static MinecraftServer getCurrentServer() { return server; }
}
