// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.block.Blocks`: plain, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("minecraft:air", 0);
    public static final Block f_50069_ = register("minecraft:stone", 1.5F);
    public static final Block f_50493_ = register("minecraft:dirt", 0.5F);

    private Blocks() {}

    private static Block register(String id, float hardness) {
        Block block = new Block(hardness);
        ForgeRegistries.BLOCKS.put(ResourceLocation.m_135820_(id), block);
        return block;
    }
}
