// Stand-in for Forge 47 `net.minecraftforge.registries.ForgeRegistries`: plain, only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry.StandIn<>();
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry.StandIn<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new IForgeRegistry.StandIn<>();
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry.StandIn<>();

    private ForgeRegistries() {}
}
