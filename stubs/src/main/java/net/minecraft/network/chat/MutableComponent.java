// Stand-in for Minecraft 1.20.1 `net.minecraft.network.chat.MutableComponent`: plain, only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private ChatFormatting style;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /**
     * Replaces any earlier formatting, unlike the game, whose withStyle adds each formatting to
     * the current style.
     */
    public MutableComponent m_130940_(ChatFormatting style) { this.style = style; return this; }
    public ChatFormatting style() { return style; }

    @Override
    public String getString() { return translatable ? Language.EN_US.getOrDefault(text, text) : text; }

    @Override
    public String toString() { return style == null ? getString() : getString() + " (" + style + ")"; }
}
