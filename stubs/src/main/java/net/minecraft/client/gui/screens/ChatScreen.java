// Stand-in for Minecraft 1.20.1 `net.minecraft.client.gui.screens.ChatScreen`: plain, only what the mod calls.
package net.minecraft.client.gui.screens;

public class ChatScreen extends Screen {
    public final StringBuilder typed = new StringBuilder();
}
