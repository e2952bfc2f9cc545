// Stand-in for Forge 47 `net.minecraftforge.event.entity.player.ItemTooltipEvent`: plain, only what the mod calls.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack stack;
    private final List<Component> tooltip;

    public ItemTooltipEvent(ItemStack stack, net.minecraft.world.entity.player.Player player, List<Component> tooltip) {
        super(player);
        this.stack = stack;
        this.tooltip = tooltip;
    }

    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return tooltip; }
}
