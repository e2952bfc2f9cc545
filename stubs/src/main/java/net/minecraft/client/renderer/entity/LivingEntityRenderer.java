// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.LivingEntityRenderer`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import stubhost.game.Out;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
        super(context);
        this.model = model;
    }

    @Override public M m_7200_() { return model; }
    public boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Only the Pre event is posted; the game's also posts RenderLivingEvent.Post after
        // drawing.
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this))) {
            Out.line("  entity " + entity + " hidden");
            return;
        }
        // As the game's, an invisible entity is not drawn.
        if (entity.m_20145_()) {
            Out.line("  entity " + entity + " invisible");
            return;
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        // Layers get zero limb, age and head angles; the game's passes the entity's animation
        // values.
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, 0, 0, 0);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return new ResourceLocation("minecraft", "textures/entity/" + entity.m_6095_().displayName().toLowerCase() + ".png"); }
}
