// Stand-in for Minecraft 1.20.1 `net.minecraft.ChatFormatting`: plain, only what the mod calls.
package net.minecraft;

public enum ChatFormatting { DARK_GREEN, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW }
