// Stand-in for Minecraft 1.20.1 `net.minecraft.client.gui.GuiGraphics`: plain, only what the mod calls.
package net.minecraft.client.gui;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import stubhost.game.Out;

/** Prints text, fills and items as drawn; blits are counted per texture and printed by {@link #flush}. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final Map<String, Integer> blits = new TreeMap<>();

    /**
     * Fixed at 427 by 240 in this stub; Minecraft reads the scaled window size.
     */
    public int m_280182_() { return 427; }
    public int m_280206_() { return 240; }
    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Out.line(String.format("  fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
    }

    /**
     * Returns x unchanged, where Minecraft returns the x position just after the drawn text.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Out.line(String.format("  text \"%s\" at %d,%d #%08X", text, x, y, color));
        return x;
    }

    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x, y, color, true); }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.merge(texture + " uv " + u + "," + v, 1, Integer::sum);
    }

    public void m_280638_(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
        if (!stack.m_41619_()) Out.line("  item " + stack + " at " + x + "," + y);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {}

    public void flush() {
        blits.forEach((what, count) -> Out.line("  blit " + what + " x" + count));
        blits.clear();
    }
}
