// Stand-in for Minecraft 1.20.1 `net.minecraft.client.renderer.entity.EntityRenderDispatcher`: plain, only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import stubhost.game.DefaultRenderer;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> skins = new HashMap<>();
    private final EntityRenderer<Entity> plain = new DefaultRenderer.Plain(new EntityRendererProvider.Context());
    private final DefaultRenderer<LivingEntity> living = new DefaultRenderer<>(new EntityRendererProvider.Context());

    public EntityRenderDispatcher() {
        skins.put("default", new PlayerRenderer(new EntityRendererProvider.Context()));
        skins.put("slim", new PlayerRenderer(new EntityRendererProvider.Context()));
    }

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() { return skins; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Players always get the "default" renderer here; the game's chooses by the player's skin
        // model, so "slim" may be picked.
        if (entity instanceof Player) return (EntityRenderer<? super T>) skins.get("default");
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        if (renderer != null) return (EntityRenderer<? super T>) renderer;
        return (EntityRenderer<? super T>) (entity instanceof LivingEntity ? living : plain);
    }
}
