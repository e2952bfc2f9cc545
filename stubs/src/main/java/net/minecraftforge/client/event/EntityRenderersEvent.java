// Stand-in for Forge 47 `net.minecraftforge.client.event.EntityRenderersEvent`: plain, only what the mod calls.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Builds the renderer at once from an empty context, where Forge only stores the
            // provider and the game calls it later with a real context.
            dispatcher.renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context()));
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public PlayerRenderer getSkin(String name) {
            Map<String, ?> skins = dispatcher.getSkinMap();
            return (PlayerRenderer) skins.get(name);
        }
    }
}
