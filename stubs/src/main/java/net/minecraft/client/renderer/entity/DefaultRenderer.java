// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.DefaultRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SilverfishModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceLocation;

/** Stand-in renderer for the vanilla entities the stand-in draws. */
public class DefaultRenderer<T extends LivingEntity> extends LivingEntityRenderer<T, SilverfishModel<T>> {
    public DefaultRenderer(EntityRendererProvider.Context context) { super(context, new SilverfishModel<>()); }

    public static final class Plain extends EntityRenderer<Entity> {
        public Plain(EntityRendererProvider.Context context) { super(context); }

        @Override
        public ResourceLocation m_5478_(Entity entity) { return new ResourceLocation("minecraft", "textures/misc/unknown.png"); }
    }
}
