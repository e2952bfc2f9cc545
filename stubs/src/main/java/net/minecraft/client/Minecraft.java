// Stand-in for Minecraft 1.20.1 `net.minecraft.client.Minecraft`: plain, only what the mod calls.
package net.minecraft.client;

import java.util.Optional;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import stubhost.game.Out;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public HitResult f_91077_;
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Window window = new Window();
    private final RenderTarget mainTarget = new RenderTarget();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final TextureManager textureManager = new TextureManager();
    /** Only the mod's and the stand-in's own assets exist. */
    private final ResourceManager resourceManager = location -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + location.m_135827_() + "/" + location.m_135815_()));
    private MinecraftServer server;
    private Entity cameraEntity;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void connect(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.server = server;
        f_91073_ = level;
        f_91074_ = player;
        cameraEntity = player;
    }

    public Entity m_91288_() { return cameraEntity; }

    public void m_91118_(Entity entity) {
        if (entity != cameraEntity) Out.line("camera entity: " + entity);
        cameraEntity = entity;
    }

    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainTarget; }
    public MinecraftServer m_91092_() { return server; }
    public ResourceManager m_91098_() { return resourceManager; }
    public TextureManager m_91097_() { return textureManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /**
     * Fixed at true in this stub, where Minecraft reports whether its window has focus.
     */
    public boolean m_91302_() { return true; }

    /** Forge's opening event may cancel the screen. */
    public void m_91152_(Screen screen) {
        // Only posts the opening event and stores the screen; Minecraft also closes the old screen
        // and initializes the new one.
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                Out.line("screen " + screen.getClass().getSimpleName() + " cancelled");
                return;
            }
        }
        f_91080_ = screen;
        Out.line("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Hotbar number keys and the drop key, as the client handles them each tick. */
    public void handleKeybinds() {
        if (f_91074_ == null) return;
        for (int slot = 0; slot < 9; slot++) {
            while (f_91066_.f_92056_[slot].m_90859_()) f_91074_.m_150109_().f_35977_ = slot;
        }
        // Each press empties the selected slot and throws the whole stack; Minecraft drops one
        // item unless Control is held.
        while (f_91066_.f_92094_.m_90859_()) {
            var inventory = f_91074_.m_150109_();
            var stack = inventory.m_36056_();
            inventory.m_6836_(inventory.f_35977_, net.minecraft.world.item.ItemStack.f_41583_);
            if (!stack.m_41619_()) f_91074_.m_36176_(stack, true);
        }
    }
}
