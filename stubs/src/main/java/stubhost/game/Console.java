// The console: does Forge's part in booting the mod on the stand-in host, then runs typed lines.
package stubhost.game;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.NoteBlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.threetag.palladium.client.PalladiumKeyMappings;
import net.threetag.palladium.entity.PalladiumPlayerExtension;
import net.threetag.palladium.power.SuperpowerUtil;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** The server console plus one client: boots the mod as Forge does, then runs typed lines. */
public final class Console implements Function<String, String> {
    private final Level.World world = new Level.World();
    private final ServerLevel level = new ServerLevel(world);
    private final MinecraftServer server = new MinecraftServer(level, FMLPaths.GAMEDIR.get().resolve("world"));
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final List<Consumer<MicrophonePacketEvent>> voiceListeners = new ArrayList<>();
    private final VoiceServer voice = new VoiceServer();
    private final Map<UUID, net.minecraft.nbt.CompoundTag> savedData = new java.util.HashMap<>();
    /** The local client's player: the first to join, and again whenever it joins. */
    private String localName;

    public Console() throws Exception {
        world.server = server;
        ServerLifecycleHooks.setServer(server);
        loadLanguage();
        AttributeSupplier.put(EntityType.f_20532_, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 2).m_22265_());
        // Each mob's real attribute set, as far as the mod reads it: a villager has no attack damage.
        for (var type : List.of(EntityType.f_20501_, EntityType.f_20492_, EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20568_)) {
            var attributes = new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22284_, 2);
            AttributeSupplier.put(type, (type == EntityType.f_20492_ ? attributes : attributes.m_22268_(Attributes.f_22281_, 3)).m_22265_());
        }
        AttributeSupplier.put(EntityType.f_20491_, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 14).m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 4).m_22265_());
        AttributeSupplier.put(EntityType.f_20523_, net.minecraft.world.entity.monster.Silverfish.m_33551_().m_22265_());
        Class.forName(Blocks.class.getName());
        // Fsang's meteor block, for the mod's meteor search.
        ForgeRegistries.BLOCKS.put(new ResourceLocation("fsang", "mysterious_block"), new Block(3));
        Class.forName(Items.class.getName());
        Class.forName(PalladiumKeyMappings.class.getName());
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<String> plugins = new ArrayList<>();
        for (Map.Entry<String, String> found : scanMod().entrySet()) {
            Class<?> type = Class.forName(found.getKey(), true, getClass().getClassLoader());
            if (found.getValue().equals("mod")) type.getConstructor().newInstance();
            if (found.getValue().equals("subscriber")) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
            if (found.getValue().equals("voice")) {
                VoicechatPlugin plugin = (VoicechatPlugin) type.getConstructor().newInstance();
                plugin.initialize(voice);
                plugin.registerEvents(voice);
                plugins.add(plugin.getPluginId());
            }
        }
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        BuildCreativeModeTabContentsEvent foodTab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256839_);
        modBus.post(foodTab);
        modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.m_91290_()));
        modBus.post(new EntityRenderersEvent.AddLayers(minecraft.m_91290_()));
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        var dispatcher = server.m_129892_().m_82094_();
        // Vanilla's /gamerule and Palladium's /superpower, as far as the runs need them.
        dispatcher.register(Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("rule", StringArgumentType.greedyString()).executes(c -> {
                    String[] rule = StringArgumentType.getString(c, "rule").split(" ");
                    GameRules.Key<GameRules.BooleanValue> key = GameRules.keys().get(rule[0]);
                    if (key == null || rule.length < 2) throw new CommandSyntaxException("Unknown game rule " + rule[0]);
                    level.m_46469_().set(key, Boolean.parseBoolean(rule[1]));
                    c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + rule[0] + " is now set to: " + rule[1]), true);
                    return 1;
                })));
        dispatcher.register(Commands.m_82127_("superpower").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("power", StringArgumentType.greedyString()).executes(c -> {
                    String[] words = StringArgumentType.getString(c, "power").split(" ");
                    ServerPlayer target = server.m_6846_().m_11255_(words[1]);
                    if (target == null) throw new CommandSyntaxException("No player was found");
                    return SuperpowerUtil.addSuperpower(target, new ResourceLocation(words[0])) ? 1 : 0;
                }))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Out.line("booted symbioses: " + count("symbioses", ForgeRegistries.ENTITY_TYPES.entries().keySet()) + " entity types, "
                + count("symbioses", ForgeRegistries.ITEMS.entries().keySet()) + " items, " + keys.registered.size()
                + " key mappings, food tab " + foodTab.entries().stream().map(i -> ForgeRegistries.ITEMS.getKey(i).toString()).toList()
                + ", voice plugins " + plugins);
    }

    private static long count(String namespace, java.util.Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.m_135827_().equals(namespace)).count();
    }

    private void loadLanguage() throws IOException {
        var files = getClass().getClassLoader().getResources("assets/symbioses/lang/en_us.json");
        while (files.hasMoreElements()) {
            try (var in = files.nextElement().openStream()) {
                new JsonParser().parse(new String(in.readAllBytes())).getAsJsonObject().entrySet()
                        .forEach(e -> Language.EN_US.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }

    /** Finds the mod's @Mod class, its event subscribers and voice plugins, reading annotations without loading. */
    private Map<String, String> scanMod() throws Exception {
        Map<String, String> found = new java.util.LinkedHashMap<>();
        URI toml = getClass().getClassLoader().getResource("META-INF/mods.toml").toURI();
        Path root = toml.getScheme().equals("jar")
                ? java.nio.file.FileSystems.newFileSystem(toml, Map.of()).getPath("/") : Path.of(toml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals("L" + Mod.class.getName().replace('.', '/') + ";")) found.put(name, "mod");
                        if (descriptor.endsWith("Mod$EventBusSubscriber;")) found.put(name, "subscriber");
                        if (descriptor.equals("L" + ForgeVoicechatPlugin.class.getName().replace('.', '/') + ";")) found.put(name, "voice");
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        // The mod is constructed before its subscribers are registered, as Forge does.
        List<Map.Entry<String, String>> ordered = new ArrayList<>(found.entrySet());
        ordered.sort((a, b) -> Boolean.compare(!a.getValue().equals("mod"), !b.getValue().equals("mod")));
        Map<String, String> result = new java.util.LinkedHashMap<>();
        ordered.forEach(e -> result.put(e.getKey(), e.getValue()));
        return result;
    }

    @Override
    public String apply(String line) {
        try {
            run(line.trim());
        } catch (CommandSyntaxException exception) {
            Out.line("error: " + exception.getMessage());
        } catch (RuntimeException | ReflectiveOperationException exception) {
            Out.line("failed: " + exception);
        }
        return Out.drain();
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private Entity entity(String id) {
        Entity entity = level.m_6815_(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("no entity " + id);
        return entity;
    }

    private void run(String line) throws CommandSyntaxException, ReflectiveOperationException {
        if (line.isEmpty() || line.equals("boot")) return;
        String[] w = line.split(" ");
        switch (w[0]) {
            case "join" -> join(w);
            case "leave" -> {
                ServerPlayer player = player(w[1]);
                if (player == minecraft.f_91074_) {
                    MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    minecraft.connect(server, null, null);
                }
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                // Kept as the player's saved data, for the next join under the same name.
                savedData.put(player.m_20148_(), player.getPersistentData().m_6426_());
                server.m_6846_().m_11314_().remove(player);
                player.m_146870_();
            }
            case "op" -> player(w[1]).setPermissionLevel(2);
            case "as" -> command(player(w[1]), line.substring(line.indexOf('/') + 1));
            case "suggest" -> Out.line("suggestions: " + server.m_129892_().m_82094_().suggest(line.substring(line.indexOf('/') + 1),
                    new CommandSourceStack(server, null)));
            case "spawn" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1]));
                if (type == null) throw new IllegalArgumentException("no entity type " + w[1]);
                Entity entity = type.m_20615_(level);
                if (w.length > 4) entity.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                if (w.length > 5) entity.m_6593_(Component.m_237113_(w[5]));
                level.m_7967_(entity);
            }
            case "remove" -> entity(w[1]).m_146870_();
            case "copy" -> {
                // As a world save and load would: the entity's NBT goes into a new entity of its type.
                Entity entity = entity(w[1]);
                Entity copy = entity.m_6095_().m_20615_(level);
                copy.m_20258_(entity.m_20240_(new net.minecraft.nbt.CompoundTag()));
                copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                level.m_7967_(copy);
            }
            case "block" -> level.m_7731_(new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])),
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation(w[1])).m_49966_(), 3);
            case "note" -> MinecraftForge.EVENT_BUS.post(new NoteBlockEvent.Play(w.length > 4 && w[4].equals("client") ? minecraft.f_91073_ : level,
                    new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))));
            case "hold" -> {
                var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[2]));
                if (item == null) throw new IllegalArgumentException("no item " + w[2]);
                ItemStack stack = new ItemStack(item, w.length > 3 ? Integer.parseInt(w[3]) : 1);
                // A name, as an anvil gives it, lives in the stack's tag.
                if (w.length > 4) {
                    net.minecraft.nbt.CompoundTag display = new net.minecraft.nbt.CompoundTag();
                    display.m_128359_("Name", w[4]);
                    stack.m_41784_().m_128365_("display", display);
                }
                player(w[1]).m_21008_(InteractionHand.MAIN_HAND, stack);
            }
            case "eat" -> {
                ServerPlayer player = player(w[1]);
                player.m_21205_().m_41720_().m_5922_(player.m_21205_(), level, player);
                Out.line(w[1] + " ate, food " + player.m_36324_().m_38702_());
            }
            case "attack" -> player(w[1]).m_5706_(entity(w[2]));
            case "use" -> {
                ServerPlayer player = player(w[1]);
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, entity(w[2])));
                Out.line(w[1] + " holds " + player.m_21205_() + (player.m_21205_().m_41619_() ? "" : " \"" + player.m_21205_().m_41786_().getString() + "\""));
            }
            case "send" -> {
                String[] parts = java.util.Arrays.copyOfRange(w, 3, w.length);
                boolean sent = false;
                for (var channel : net.minecraftforge.network.NetworkRegistry.CHANNELS) sent |= channel.sendFrom(player(w[1]), w[2], parts);
                if (!sent) throw new IllegalArgumentException("no message " + w[2]);
            }
            case "key" -> input(w, action -> minecraft.f_91068_.m_90893_(1L, Integer.parseInt(w[1]), 0, action, 0));
            case "mouse" -> input(w, action -> minecraft.f_91067_.m_91530_(1L, Integer.parseInt(w[1]), action, 0));
            case "type" -> minecraft.f_91068_.m_90889_(1L, w[1].codePointAt(0), 0);
            case "move" -> minecraft.f_91067_.m_91561_(1L, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "scroll" -> minecraft.f_91067_.m_91526_(1L, 0, Double.parseDouble(w[1]));
            case "look" -> {
                minecraft.f_91074_.m_146922_(Float.parseFloat(w[1]));
                minecraft.f_91074_.m_146926_(Float.parseFloat(w[2]));
            }
            case "screen" -> minecraft.m_91152_(switch (w[1]) {
                case "inventory" -> new InventoryScreen();
                case "chat" -> new ChatScreen();
                case "remorphed" -> new tocraft.remorphed.RemorphedScreen();
                default -> null;
            });
            case "speak" -> voice.speak(player(w[1]));
            case "chat" -> {
                String text = line.substring(5);
                boolean dropped = MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.m_237113_(text)));
                Out.line(dropped ? "chat dropped" : "chat shown: " + text);
            }
            case "hover" -> {
                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1])));
                List<Component> tooltip = new ArrayList<>(List.of(stack.m_41786_()));
                MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.f_91074_, tooltip));
                tooltip.forEach(c -> Out.line("tooltip: " + c.getString()));
            }
            case "tick" -> {
                for (int count = w.length > 1 ? Integer.parseInt(w[1]) : 1; count > 0; count--) tick();
            }
            case "render" -> render();
            case "where" -> {
                Entity entity = level.m_6815_(Integer.parseInt(w[1]));
                Out.line(entity == null ? "gone" : entity + " at " + entity.m_20182_() + " health "
                        + (entity instanceof net.minecraft.world.entity.LivingEntity living ? living.m_21223_() : 0)
                        + " yaw " + entity.m_146908_() + " pitch " + entity.m_146909_());
            }
            default -> {
                if (line.startsWith("/")) command(null, line.substring(1));
                else Out.line("unknown line: " + line);
            }
        }
    }

    private void input(String[] words, Consumer<Integer> send) {
        if (words.length < 3 || words[2].equals("press")) send.accept(1);
        if (words.length < 3 || words[2].equals("release")) send.accept(0);
    }

    private void command(ServerPlayer player, String command) throws CommandSyntaxException {
        int result = server.m_129892_().m_82094_().execute(command, new CommandSourceStack(server, player));
        Out.line("result " + result);
    }

    private void join(String[] w) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(w[1].getBytes()), w[1]);
        if (localName == null) localName = w[1];
        boolean local = localName.equals(w[1]);
        ServerPlayer player = local ? new PalladiumLocalPlayer(level, profile) : new PalladiumPlayer(level, profile);
        if (w.length > 4) player.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (savedData.containsKey(profile.getId())) player.getPersistentData().values().putAll(savedData.remove(profile.getId()).values());
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        if (local) {
            minecraft.connect(server, new ClientLevel(world), (LocalPlayer) player);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (Entity entity : List.copyOf(world.entities.values())) if (entity.m_6084_() || entity instanceof Player) entity.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        LocalPlayer player = minecraft.f_91074_;
        if (player != null) {
            minecraft.handleKeybinds();
            player.moveFromInput();
            minecraft.f_91077_ = pick(player);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the local player looks at within 5 blocks: an entity, a block, or a miss. */
    private net.minecraft.world.phys.HitResult pick(LocalPlayer player) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        for (double step = 0.1; step <= 5; step += 0.1) {
            Vec3 at = eye.m_82549_(look.m_82490_(step));
            for (Entity entity : level.m_6249_(player, new net.minecraft.world.phys.AABB(at.f_82479_, at.f_82480_, at.f_82481_,
                    at.f_82479_, at.f_82480_, at.f_82481_), Entity::m_6087_)) {
                return new EntityHitResult(entity);
            }
            BlockPos pos = BlockPos.m_274446_(at);
            if (!level.m_8055_(pos).m_60795_()) return new BlockHitResult(at, pos, false);
        }
        return new BlockHitResult(eye.m_82549_(look.m_82490_(5)), BlockPos.m_274446_(eye), true);
    }

    private void render() {
        PoseStack pose = new PoseStack();
        var camera = minecraft.f_91063_.m_109153_();
        camera.m_90575_(level, minecraft.m_91288_(), false, false, 1);
        Out.line("  camera at " + camera.m_90583_() + " yaw " + camera.m_90590_());
        minecraft.f_91063_.bobView(pose, 1);
        var buffers = minecraft.m_91269_().m_110104_();
        for (Entity entity : List.copyOf(world.entities.values())) {
            if (entity == minecraft.m_91288_()) continue;
            @SuppressWarnings("unchecked")
            var renderer = (net.minecraft.client.renderer.entity.EntityRenderer<Entity>) minecraft.m_91290_().m_114382_(entity);
            renderer.m_7392_(entity, entity.m_146908_(), 1, pose, buffers, LightTexture.f_173040_);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose));
        buffers.m_109911_();
        LocalPlayer player = minecraft.f_91074_;
        if (player != null && !MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, buffers, player.m_21205_()))) {
            minecraft.itemInHandRenderer.renderHand(player, InteractionHand.MAIN_HAND, player.m_21205_(), pose, buffers);
        }
        buffers.m_109911_();
        GuiGraphics graphics = new GuiGraphics();
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(minecraft.m_91268_(), graphics))) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()))) {
                    Out.line("  vanilla " + overlay.name().toLowerCase());
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), graphics));
        graphics.flush();
    }

    /** Players as Palladium's mixin leaves them. */
    private static final class PalladiumLocalPlayer extends LocalPlayer implements PalladiumPlayerExtension {
        PalladiumLocalPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
    }

    private static final class PalladiumPlayer extends ServerPlayer implements PalladiumPlayerExtension {
        PalladiumPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
    }

    /** The voice chat server: runs the plugins' microphone listeners and says who hears the speaker. */
    private final class VoiceServer implements VoicechatServerApi, EventRegistration {
        private final List<String> privateTo = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> void registerEvent(Class<T> type, Consumer<T> listener, int priority) {
            if (type == MicrophonePacketEvent.class) voiceListeners.add((Consumer<MicrophonePacketEvent>) listener);
        }

        private VoicechatConnection connection(ServerPlayer player) {
            return new VoicechatConnection() {
                @Override public de.maxhenkel.voicechat.api.ServerPlayer getPlayer() { return player::m_20148_; }
                @Override public boolean isConnected() { return !player.m_213877_(); }
            };
        }

        @Override
        public VoicechatConnection getConnectionOf(UUID id) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            return player == null ? null : connection(player);
        }

        @Override
        public void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet) {
            privateTo.add(server.m_6846_().m_11259_(connection.getPlayer().getUuid()).m_36316_().getName());
        }

        void speak(ServerPlayer speaker) {
            boolean[] cancelled = {false};
            privateTo.clear();
            MicrophonePacketEvent event = new MicrophonePacketEvent() {
                @Override public VoicechatConnection getSenderConnection() { return connection(speaker); }
                @Override public MicrophonePacket getPacket() { return () -> new StaticSoundPacket() {}; }
                @Override public VoicechatServerApi getVoicechat() { return VoiceServer.this; }
                @Override public void cancel() { cancelled[0] = true; }
            };
            voiceListeners.forEach(listener -> listener.accept(event));
            Out.line("voice " + speaker.m_36316_().getName() + ": heard by " + (cancelled[0] ? "nobody" : "everyone")
                    + (privateTo.isEmpty() ? "" : ", privately by " + String.join(", ", privateTo)));
        }
    }
}
