// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.SilverfishRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SilverfishModel;
import net.minecraft.world.entity.monster.Silverfish;

public class SilverfishRenderer extends MobRenderer<Silverfish, SilverfishModel<Silverfish>> {
    public SilverfishRenderer(EntityRendererProvider.Context context) { super(context, new SilverfishModel<>()); }
}
