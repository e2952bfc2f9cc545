// Stand-in for Minecraft 1.20.1 `net.minecraft.client.model.SilverfishModel`: plain, only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public class SilverfishModel<T extends Entity> extends EntityModel<T> {}
