// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.Item`: plain, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public Component m_7626_(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_());
    }

    /** Eating feeds a player and uses up one of the stack. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (properties.food != null && entity instanceof Player player) {
            player.m_36324_().m_38707_(properties.food.m_38744_(), properties.food.m_38745_());
            stack.m_41774_(1);
        }
        return stack;
    }

    public static class Properties {
        private FoodProperties food;

        /**
         * The size is ignored here; the game stores it as the item's stack limit.
         */
        public Properties m_41487_(int maxStackSize) { return this; }
        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }
    }
}
