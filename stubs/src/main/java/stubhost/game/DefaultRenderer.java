// The console's renderer for the vanilla entities it draws; no 1.20.1 class.
package stubhost.game;

import net.minecraft.client.model.SilverfishModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceLocation;

public class DefaultRenderer<T extends LivingEntity> extends LivingEntityRenderer<T, SilverfishModel<T>> {
    /**
     * Every entity this renderer draws uses a silverfish model, whatever its type.
     */
    public DefaultRenderer(EntityRendererProvider.Context context) { super(context, new SilverfishModel<>()); }

    public static final class Plain extends EntityRenderer<Entity> {
        public Plain(EntityRendererProvider.Context context) { super(context); }

        /**
         * Every entity passed in gets the same texture, whatever its type.
         */
        @Override
        public ResourceLocation m_5478_(Entity entity) { return new ResourceLocation("minecraft", "textures/misc/unknown.png"); }
    }
}
