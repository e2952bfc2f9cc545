// Stand-in for Minecraft 1.20.1 `net.minecraft.world.item.Items`: plain, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42594_ = register("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));
    public static final Item f_42329_ = register("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));
    /**
     * Tool items get no tier or attack values here, which the game's pickaxe and sword
     * constructors take.
     */
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(new Item.Properties()));
    public static final Item f_42383_ = register("diamond_sword", new SwordItem(new Item.Properties()));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties()));

    private Items() {}

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.put(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
