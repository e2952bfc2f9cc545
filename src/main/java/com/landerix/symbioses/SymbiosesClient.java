package com.landerix.symbioses;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.SilverfishModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.SilverfishRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.threetag.palladium.entity.FlightHandler;
import net.threetag.palladium.entity.PalladiumPlayerExtension;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.util.property.PalladiumProperties;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Symbioses.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SymbiosesClient {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation OVERLAY = new ResourceLocation("fsang", "textures/models/skin/symbiote2.png");
    private static final ResourceLocation VENOM_HEAD = new ResourceLocation("fsang", "textures/models/skin/symbiote_venom2.png");
    private static final ResourceLocation TENDRIL_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    private static final ResourceLocation GUI_ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");
    private static ResourceLocation pillagerArmTexture;
    /**
     * Controller entity id to host entity id for the half-face overlay.
     */
    private static final Map<Integer, Integer> HALF_FACE_HOSTS = new HashMap<>();
    /**
     * Keyed by host entity id. Only non-zero modes are stored.
     */
    private static final Map<Integer, PartialFormView> PARTIAL_FORMS = new HashMap<>();
    private static final Set<Integer> HIDDEN_CONTROLLER_RENDER_IDS = new HashSet<>();
    private static boolean bonded;
    /**
     * -1 means no host. Bonded means an id of 0 or more.
     */
    private static int bondedHostId = -1;
    private static boolean mobHost;
    /**
     * Always nine entries, replaced wholesale by updateHostState.
     */
    private static final ItemStack[] playerHostHotbar =
            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private static int playerHostSelected;
    private static int playerHostFood = 20;
    private static float playerHostAttackStrength = 1.0F;
    private static boolean beingPossessed;
    private static boolean hostAnchored;
    private static int possessingControllerId = -1;
    private static int capturedMode;
    /**
     * -2 means not captured.
     */
    private static int capturedAnchorEntityId = -2;
    private static boolean hostControlActive;
    private static BondingManager.ControlPacket hostControls = BondingManager.ControlPacket.IDLE;
    private static boolean haveMousePosition;
    private static double lastMouseX;
    private static double lastMouseY;
    private static double mouseDX;
    private static double mouseDY;
    private static boolean previousAttackDown;
    private static boolean adaptiveFlightToggled;
    private static boolean adaptiveSymbiotePowerMode = true;
    private static boolean adaptivePlayerBond;
    private static String lastAdaptiveAbilityDiagnostic = "";
    private static boolean remoteFlightVisualActive;
    private static float remoteFlightVisualBoost;
    private static boolean remoteFlightVisualMoving;
    private static boolean previousAdaptiveJumpDown;
    /**
     * 0 means no first jump tap is pending.
     */
    private static long lastAdaptiveJumpPressNanos;
    private static boolean previousRoamingUseDown;
    private static ItemStack previousRoamingHeldItem = ItemStack.f_41583_;
    private static long swingStartedNanos;
    private static long lastHostControlPacketNanos;
    private static float hostControlTargetYaw;
    private static float hostControlTargetPitch;
    private static float hostControlFromYaw;
    private static float hostControlFromPitch;
    private static long hostControlInterpolationStartNanos;
    private static boolean hostControlLookInitialized;
    /**
     * Last slot sent to the server, so only slot changes go out.
     */
    private static int lastSentPlayerHostSlot = -1;
    /**
     * -1 hides the container integrity text. Otherwise it shows for 2 s.
     */
    private static int containerIntegrity = -1;
    private static long containerIntegrityUntilNanos;
    private static boolean fullBodyController;
    private static boolean fullBodyHostView;
    private static boolean remorphedBlocked = true;
    private static boolean safetyArchiveDisabled;
    private static int fullBodyControllerId = -1;
    private static boolean headMode;
    private static int headEntityId = -1;
    private static boolean roamingMode;
    private static final Map<Integer, RoamingTendrilView> ROAMING_TENDRILS = new HashMap<>();
    private static final KeyMapping FLOATING_HEAD_KEY = new KeyMapping("key.symbioses.floating_head",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, "key.categories.true_symbioses");
    private static final KeyMapping TENDRIL_MODE_KEY = new KeyMapping("key.symbioses.tendril_mode",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.true_symbioses");
    private static final KeyMapping PARTIAL_FORM_KEY = new KeyMapping("key.symbioses.partial_form",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.true_symbioses");
    private static final KeyMapping TAKE_CONTROL_KEY = new KeyMapping("key.symbioses.take_give_control",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, "key.categories.true_symbioses");
    private static boolean manualSymbioteControl;
    private static int unbondCounter;
    /**
     * System.nanoTime deadline for showing an empty hand after bonding.
     */
    private static long bondViewSettlingUntilNanos;
    private static long lastControllerBodyInputNanos;
    /**
     * 0..10, one per bar segment.
     */
    private static int phenethylamine = 10;
    private static boolean phenethylamineVisible;
    /**
     * -1 hides the host integrity HUD. Set values are clamped to 0..100.
     */
    private static int hostIntegrity = -1;
    private static int deathBar = -1;
    private static boolean deathBarVisible;
    private static boolean sonicExposure;
    private static int sonicExposureColor;
    private static final KeyMapping EAT_HOST_KEY = new KeyMapping("key.symbioses.eat_host",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.true_symbioses");
    private static final KeyMapping HOST_HEAL_KEY = new KeyMapping("key.symbioses.host_heal",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Y, "key.categories.true_symbioses");
    private static final KeyMapping HEAD_CHOMP_KEY = new KeyMapping("key.symbioses.head_chomp",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.true_symbioses");

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every symbiote definition shares SymbioteRenderer.
        Symbioses.DEFINITIONS.values().forEach(definition -> event.registerEntityRenderer(definition.type().get(), SymbioteRenderer::new));
        event.registerEntityRenderer(Symbioses.SYMBIOTE_HEAD.get(), SymbioteHeadRenderer::new);
    }

    @SubscribeEvent
    public static void playerLayers(EntityRenderersEvent.AddLayers event) {
        PlayerRenderer normal = event.getSkin("default");
        PlayerRenderer slim = event.getSkin("slim");
        // Either skin may be absent, so each is checked before adding the layer.
        if (normal != null) normal.m_115326_(new PartialTransformationLayer(normal));
        if (slim != null) slim.m_115326_(new PartialTransformationLayer(slim));
    }

    @SubscribeEvent
    public static void keyMappings(RegisterKeyMappingsEvent event) {
        event.register(FLOATING_HEAD_KEY);
        event.register(TENDRIL_MODE_KEY);
        event.register(PARTIAL_FORM_KEY);
        event.register(TAKE_CONTROL_KEY);
        event.register(EAT_HOST_KEY);
        event.register(HOST_HEAL_KEY);
        event.register(HEAD_CHOMP_KEY);
    }

    /**
     * Ignored entirely while the level or f_91074_ is null. A negative entityId unbinds and clears
     * the adaptive, roaming, manual-control and HUD bar state.
     */
    public static void setBondCamera(int entityId, boolean mob) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        bonded = entityId >= 0;
        if (!bonded) {
            hostIntegrity = -1;
            deathBar = -1;
            deathBarVisible = false;
            adaptiveSymbiotePowerMode = true;
            adaptivePlayerBond = false;
            roamingMode = false;
            manualSymbioteControl = false;
            adaptiveFlightToggled = false; remoteFlightVisualActive = false; remoteFlightVisualBoost = 0.0F; remoteFlightVisualMoving = false;
            previousAdaptiveJumpDown = false; lastAdaptiveJumpPressNanos = 0L;
        }
        bondedHostId = entityId;
        mobHost = mob;
        // The slot tracker is seeded with the slot already held, so bonding does not itself send a
        // slot packet.
        lastSentPlayerHostSlot = minecraft.f_91074_.m_150109_().f_35977_;
        // Mouse deltas gathered before the bond must not become the first control packet.
        haveMousePosition = false;
        mouseDY = 0;
        mouseDX = 0;
        // For 350 ms after bonding, possessedHeldItem shows an empty hand while the host hotbar
        // arrives.
        bondViewSettlingUntilNanos = bonded ? System.nanoTime() + 350_000_000L : 0;
        lastControllerBodyInputNanos = 0;
        minecraft.m_91118_(minecraft.f_91074_);
    }

    public static boolean isBonded() { return bonded; }

    public static boolean isMobHost() { return bonded && mobHost; }

    public static boolean usesMobPossessionCamera() {
        return bonded && mobHost && !fullBodyController && !headMode && !roamingMode;
    }

    public static boolean isEvokerHost() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Looked up on every call. It is false without a level.
        return bonded && minecraft.f_91073_ != null && minecraft.f_91073_.m_6815_(bondedHostId) instanceof Evoker;
    }

    private static boolean isVillagerHost() {
        var minecraft = Minecraft.m_91087_();
        return bonded && minecraft.f_91073_ != null && minecraft.f_91073_.m_6815_(bondedHostId) instanceof Villager;
    }

    public static boolean isPillagerHost() {
        Minecraft minecraft = Minecraft.m_91087_();
        return bonded && minecraft.f_91073_ != null && minecraft.f_91073_.m_6815_(bondedHostId) instanceof Pillager;
    }

    public static boolean isIllagerHost() {
        Minecraft minecraft = Minecraft.m_91087_();
        return bonded && minecraft.f_91073_ != null
                && minecraft.f_91073_.m_6815_(bondedHostId) instanceof AbstractIllager;
    }

    public static boolean isBeingPossessed() { return beingPossessed; }

    public static boolean isHostAnchored() { return hostAnchored; }

    public static void setHostAnchored(boolean anchored) { hostAnchored = anchored; }

    public static boolean isFullBodyController() {
        return fullBodyController;
    }

    public static boolean isFullBodyHostView() { return fullBodyHostView; }

    public static void setHalfFaceState(int controllerId, int hostId, boolean active) {
        if (active) HALF_FACE_HOSTS.put(controllerId, hostId);
        else HALF_FACE_HOSTS.remove(controllerId);
    }

    public static boolean isRemorphedBlocked() { return remorphedBlocked; }

    public static void setRemorphedBlocked(boolean blocked) { remorphedBlocked = blocked; }

    public static void setSafetyArchiveDisabled(boolean disabled) {
        safetyArchiveDisabled = disabled;
    }

    public static boolean usesPossessionInteractionRelay() {
        return bonded && !fullBodyController && !headMode && !roamingMode;
    }

    public static boolean isAdaptiveBondedController() {
        var mc = Minecraft.m_91087_();
        if (!bonded || mobHost || mc.f_91074_ == null) return false;
        if (adaptivePlayerBond) return true;
        if (adaptiveFlightToggled) return true;
        // True when the player holds any power other than exactly
        // fsang_secondary:symbiote_natural. For example, fsang_secondary:other or
        // fsang:symbiote_natural each make the bond adaptive. A mob host never does.
        return SuperpowerUtil.getSuperpowerIds(mc.f_91074_).stream()
                .anyMatch(id -> !"fsang_secondary".equals(id.m_135827_()) || !"symbiote_natural".equals(id.m_135815_()));
    }

    /**
     * Non-adaptive controllers always report symbiote mode.
     */
    public static boolean isSymbiotePowerMode() {
        return !isAdaptiveBondedController() || adaptiveSymbiotePowerMode;
    }

    /**
     * Calling this forces the bond to count as adaptive whatever powers are held. The flag is
     * cleared only when setBondCamera unbinds.
     */
    public static void setAdaptiveSymbiotePowerMode(boolean symbioteMode) {
        adaptivePlayerBond = true;
        adaptiveSymbiotePowerMode = symbioteMode;
    }

    public static boolean adaptiveFlightActive() {
        return isAdaptiveBondedController() && adaptiveFlightToggled;
    }

    /**
     * Runs at the end of every client tick. Once adaptive flight is on, the power and capability
     * gates below are skipped, so flight can always be toggled back off.
     */
    private static void updateAdaptiveFlightToggle(Minecraft mc) {
        if (!bonded || mobHost || mc.f_91074_ == null) {
            adaptiveFlightToggled = false; previousAdaptiveJumpDown = false; lastAdaptiveJumpPressNanos = 0L;
            return;
        }
        boolean detectedAdaptiveHost = SuperpowerUtil.getSuperpowerIds(mc.f_91074_).stream()
                .anyMatch(id -> !"fsang_secondary".equals(id.m_135827_()) || !"symbiote_natural".equals(id.m_135815_()));
        if (fullBodyController && bondedHost() instanceof Player host) {
            detectedAdaptiveHost |= SuperpowerUtil.getSuperpowerIds(host).stream()
                    .anyMatch(id -> !"fsang_secondary".equals(id.m_135827_()) || !"symbiote_natural".equals(id.m_135815_()));
        }
        if (!detectedAdaptiveHost && !adaptiveFlightToggled) {
            previousAdaptiveJumpDown = false; lastAdaptiveJumpPressNanos = 0L;
            return;
        }
        // Outside full-body control, the flight owner must be able to fly through abilities, a
        // Palladium flight type, or a flight_speed above 0.001.
        if (!fullBodyController && !hasAdaptiveFlightCapability(adaptiveFlightOwner(mc)) && !adaptiveFlightToggled) {
            previousAdaptiveJumpDown = false; lastAdaptiveJumpPressNanos = 0L;
            return;
        }
        // A double tap of jump toggles adaptive flight.
        boolean jump = mc.f_91066_.f_92089_.m_90857_();
        // Only the rising edge of jump counts. Taps 0 ms and 300 ms apart toggle flight. Taps 0 ms
        // and 450 ms apart do not: the second tap starts a new pair.
        if (jump && !previousAdaptiveJumpDown) {
            long now = System.nanoTime();
            if (lastAdaptiveJumpPressNanos != 0L && now - lastAdaptiveJumpPressNanos <= 400_000_000L) {
                adaptiveFlightToggled = !adaptiveFlightToggled;
                // The stamp is cleared after a toggle, so a third quick tap cannot toggle again
                // straight away.
                lastAdaptiveJumpPressNanos = 0L;
            } else {
                lastAdaptiveJumpPressNanos = now;
            }
        }
        previousAdaptiveJumpDown = jump;
    }

    /**
     * Registry lookup by name. If flight_speed is unregistered, only the first two checks apply.
     */
    private static boolean hasAdaptiveFlightCapability(Player player) {
        if (player.m_150110_().f_35936_ || FlightHandler.getAvailableFlightType(player).isNotNull()) return true;
        Attribute speed = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_("palladium:flight_speed"));
        return speed != null && player.m_21133_(speed) > 0.001;
    }

    /**
     * Full-body control flies as f_91074_. Otherwise a player host owns flight, and a mob host
     * falls back to f_91074_.
     */
    private static Player adaptiveFlightOwner(Minecraft mc) {
        if (fullBodyController) return mc.f_91074_;
        var host = bondedHost();
        return host instanceof Player player ? player : mc.f_91074_;
    }

    public static boolean isSymbioteAbilityTabSelected() {
        return isSymbiotePowerMode();
    }

    /**
     * Returns true when the key was consumed. The Palladium key is read by reflection, so if that
     * class or field is absent the key is not matched and falls through. A full-body controller
     * consumes the key without switching mode.
     */
    public static boolean cycleAdaptiveAbilityList(int key, int scanCode) {
        if (!isAdaptiveBondedController()) return false;
        try {
            Class<?> mappings = Class.forName("net.threetag.palladium.client.PalladiumKeyMappings");
            Object mapping = mappings.getField("SWITCH_ABILITY_LIST").get(null);
            if (!(mapping instanceof KeyMapping keyMapping) || !keyMapping.m_90832_(key, scanCode)) return false;
            if (fullBodyController) return true;
            adaptiveSymbiotePowerMode = !adaptiveSymbiotePowerMode;
            BondingManager.sendAdaptivePowerMode(adaptiveSymbiotePowerMode);
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ != null) minecraft.f_91074_.m_5661_(Component.m_237113_(
                    adaptiveSymbiotePowerMode ? "Symbiote Powers selected" : "Host Powers selected"), true);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Selects the first Palladium ability list whose power matches the current mode. Symbiote mode
     * wants fsang_secondary:symbiote_natural, host mode any other power. If no list matches,
     * SELECTED is left unchanged.
     */
    private static void refreshAdaptiveAbilityTabs() {
        try {
            Class<?> renderer = Class.forName("net.threetag.palladium.client.screen.AbilityBarRenderer");
            renderer.getMethod("updateCurrentLists").invoke(null);
            Object lists = renderer.getMethod("getAbilityLists").invoke(null);
            if (lists instanceof List<?> abilityLists) {
                StringBuilder diagnostic = new StringBuilder(adaptiveSymbiotePowerMode ? "SYM" : "HOST");
                int desiredIndex = -1;
                for (int index = 0; index < abilityLists.size(); index++) {
                    Object list = abilityLists.get(index);
                    Object listPower = list.getClass().getMethod("getPower").invoke(list);
                    Object id = listPower == null ? null : listPower.getClass().getMethod("getId").invoke(listPower);
                    Object displayed = list.getClass().getMethod("getDisplayedAbilities").invoke(list);
                    int displayedCount = displayed instanceof Object[] abilities ? abilities.length : -1;
                    // Diagnostic text looks like "SYM [0:fsang_secondary:symbiote_natural
                    // abilities=3] selected=...". An abilities value of -1 means the displayed
                    // abilities were not an array.
                    diagnostic.append(" [").append(index).append(':').append(id)
                            .append(" abilities=").append(displayedCount).append(']');
                    boolean isSymbiote = id instanceof ResourceLocation location
                            && "fsang_secondary".equals(location.m_135827_())
                            && "symbiote_natural".equals(location.m_135815_());
                    if (desiredIndex < 0 && isSymbiote == adaptiveSymbiotePowerMode) desiredIndex = index;
                }
                if (desiredIndex >= 0) renderer.getField("SELECTED").setInt(null, desiredIndex);
                Object selected = renderer.getMethod("getSelectedList").invoke(null);
                Object selectedPower = selected == null ? null
                        : selected.getClass().getMethod("getPower").invoke(selected);
                Object selectedId = selectedPower == null ? null
                        : selectedPower.getClass().getMethod("getId").invoke(selectedPower);
                diagnostic.append(" selected=").append(selectedId);
                String value = diagnostic.toString();
                // This is logged only when the text changes, since the method can run every tick.
                if (!value.equals(lastAdaptiveAbilityDiagnostic)) {
                    lastAdaptiveAbilityDiagnostic = value;
                    LOGGER.info("[Symbioses] Adaptive Palladium selection: {}", value);
                }
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {}
    }

    /**
     * The flight speed is floored at 0.2, and is 0.35 when the attribute is unregistered or
     * missing on the owner. Holding jump keeps vertical motion at least speed × 0.65, e.g. 0.2275
     * at 0.35. Holding f_92090_ instead keeps it at most -speed × 0.65.
     */
    public static Vec3 adaptiveFlightMotion() {
        Minecraft mc = Minecraft.m_91087_();
        if (!adaptiveFlightActive() || mc.f_91074_ == null) return Vec3.f_82478_;
        Vec3 motion = mc.f_91074_.m_20184_();
        Player flightOwner = adaptiveFlightOwner(mc);
        Attribute flightSpeedAttribute = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_("palladium:flight_speed"));
        double speed = flightSpeedAttribute != null && flightOwner.m_21051_(flightSpeedAttribute) != null
                ? Math.max(0.2, flightOwner.m_21133_(flightSpeedAttribute)) : 0.35;
        // Jump takes precedence over f_92090_.
        if (mc.f_91066_.f_92089_.m_90857_()) motion = new Vec3(motion.f_82479_, Math.max(motion.f_82480_, speed * 0.65), motion.f_82481_);
        else if (mc.f_91066_.f_92090_.m_90857_()) motion = new Vec3(motion.f_82479_, Math.min(motion.f_82480_, -speed * 0.65), motion.f_82481_);
        // Sprinting with f_92085_ held replaces motion with the look vector scaled to max(0.6,
        // speed). Jump or f_92090_ then adds ±0.35 × speed vertically, e.g. +0.1225 at speed 0.35.
        if (adaptiveSprintDown(mc) && mc.f_91066_.f_92085_.m_90857_()) {
            motion = mc.f_91074_.m_20154_().m_82541_().m_82490_(Math.max(0.6, speed));
            if (mc.f_91066_.f_92089_.m_90857_()) motion = motion.m_82520_(0.0, speed * 0.35, 0.0);
            else if (mc.f_91066_.f_92090_.m_90857_()) motion = motion.m_82520_(0.0, -speed * 0.35, 0.0);
        }
        return motion;
    }

    /**
     * Besides the sprint mapping, both Control keys are polled straight from the window, whatever
     * keys the mapping uses.
     */
    private static boolean adaptiveSprintDown(Minecraft mc) {
        return mc.f_91066_.f_92091_.m_90857_()
                || InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_CONTROL)
                || InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static boolean isHeadMode() { return headMode; }

    public static boolean isRoamingMode() {
        return roamingMode;
    }

    public static void setControllerRenderHidden(int entityId, boolean hidden) {
        if (hidden) HIDDEN_CONTROLLER_RENDER_IDS.add(entityId);
        else HIDDEN_CONTROLLER_RENDER_IDS.remove(entityId);
    }

    public static boolean isControllerRenderHidden(Entity entity) {
        return entity != null && HIDDEN_CONTROLLER_RENDER_IDS.contains(entity.m_19879_());
    }

    public static boolean matchesFloatingHeadKey(int key, int scanCode) {
        return FLOATING_HEAD_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesTendrilModeKey(int key, int scanCode) {
        return TENDRIL_MODE_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesPartialFormKey(int key, int scanCode) {
        return PARTIAL_FORM_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesEatHostKey(int key, int scanCode) {
        return EAT_HOST_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesHostHealKey(int key, int scanCode) {
        return HOST_HEAL_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesHeadChompKey(int key, int scanCode) {
        return HEAD_CHOMP_KEY.m_90832_(key, scanCode);
    }

    public static boolean matchesTakeControlKey(int key, int scanCode) {
        return TAKE_CONTROL_KEY.m_90832_(key, scanCode);
    }

    public static void setManualSymbioteControl(boolean active) {
        manualSymbioteControl = active;
    }

    public static boolean isPassiveBondedObserver() {
        return bonded && !manualSymbioteControl && !fullBodyController && !headMode && !roamingMode;
    }

    public static void setHostIntegrity(int integrity) {
        hostIntegrity = Math.max(0, Math.min(100, integrity));
    }

    public static void setDeathBar(int amount, boolean visible) {
        deathBar = Math.max(0, Math.min(100, amount));
        deathBarVisible = visible;
    }

    /**
     * Mode 0 removes the entry. Re-sending the same mode and slug keeps the old entry, so the pop
     * animation and sound do not restart. A colour change alone is ignored.
     */
    public static void setPartialForm(int hostId, int mode, String slug, int color) {
        PartialFormView old = PARTIAL_FORMS.get(hostId);
        if (mode == 0) PARTIAL_FORMS.remove(hostId);
        else if (old == null || old.mode != mode || !old.slug.equals(slug)) {
            PARTIAL_FORMS.put(hostId, new PartialFormView(mode, slug, color, System.nanoTime()));
            playPartialPop(hostId, color);
        }
    }

    private static void playPartialPop(int hostId, int color) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity host = mc.f_91073_.m_6815_(hostId);
        if (host == null) return;
        mc.f_91073_.m_7785_(host.m_20185_(), host.m_20186_(), host.m_20189_(),
                SoundEvents.f_12384_, SoundSource.PLAYERS, 0.10F, 0.70F, false);
        // 14 particles within ±0.4 horizontally and 0.15 to 1.65 above the host's position.
        for (int index = 0; index < 14; index++) {
            double x = host.m_20185_() + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.8;
            double y = host.m_20186_() + 0.15 + mc.f_91073_.f_46441_.m_188500_() * 1.5;
            double z = host.m_20189_() + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.8;
            mc.f_91073_.m_7106_(ParticleTypes.f_123765_, x, y, z, 0.0, 0.02, 0.0);
        }
    }

    public static void setRoamingMode(boolean active) {
        roamingMode = active;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
    }

    /**
     * A negative travelMs means retract: the existing tendril is rebuilt as if its travel and hold
     * phases have already passed, so the renderer starts the retract phase now and drops the entry
     * one travel time later. If no tendril exists for the host, nothing happens.
     */
    public static void showRoamingTendril(
            int hostEntityId, Vec3 target, int color, int travelMs, int holdMs, ItemStack heldItem, boolean swinging) {
        if (travelMs < 0) {
            RoamingTendrilView existing = ROAMING_TENDRILS.get(hostEntityId);
            if (existing != null) {
                long now = System.nanoTime();
                ROAMING_TENDRILS.put(hostEntityId, new RoamingTendrilView(
                        existing.target, null, existing.color, now - existing.travelNanos,
                        existing.travelNanos, 0L, now + existing.travelNanos, existing.heldItem, false));
            }
            return;
        }
        long now = System.nanoTime();
        RoamingTendrilView previous = ROAMING_TENDRILS.get(hostEntityId);
        boolean persistent = holdMs < 0;
        // fromTarget is the previous target, so a re-aimed tendril sweeps from its old tip instead
        // of growing out of the host again.
        ROAMING_TENDRILS.put(hostEntityId, new RoamingTendrilView(target, previous == null ? null : previous.target,
                color, now, Math.max(50, travelMs) * 1_000_000L,
                persistent ? Long.MAX_VALUE / 4 : Math.max(0, holdMs) * 1_000_000L,
                persistent ? Long.MAX_VALUE
                        : now + ((long) Math.max(50, travelMs) + Math.max(0, holdMs)
                        + Math.max(50, travelMs)) * 1_000_000L,
                heldItem.m_41777_(), swinging));
    }

    public static boolean shouldFollowHostLook() {
        return bonded && !headMode && !fullBodyController && !manualSymbioteControl;
    }

    public static boolean isPassivelyWatchingIllager() {
        return isIllagerHost() && !headMode && !fullBodyController && !roamingMode && !manualSymbioteControl;
    }

    public static void setHeadMode(boolean active, int entityId) {
        headMode = active;
        headEntityId = active ? entityId : -1;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
    }

    public static Entity headViewEntity() {
        Minecraft mc = Minecraft.m_91087_();
        return headMode && mc.f_91073_ != null ? mc.f_91073_.m_6815_(headEntityId) : null;
    }

    /**
     * -2 in capturedAnchorEntityId is the not-captured value. Both reset paths restore it.
     */
    public static boolean isCaptured() { return capturedMode >= 0 && capturedAnchorEntityId != -2; }

    public static boolean isCapturedBlack() { return isCaptured() && capturedMode == 0; }

    public static void setUnbondCounter(int count) {
        // Clamped to 0..5. 0 hides the counter.
        unbondCounter = Math.max(0, Math.min(5, count));
    }

    public static void setPhenethylamine(int amount, boolean visible) {
        phenethylamine = Math.max(0, Math.min(10, amount));
        phenethylamineVisible = visible;
    }

    /**
     * Runs only for the player named playerName and only when not disabled. The archive goes under
     * the world save when a server instance exists, otherwise under the game directory.
     */
    public static void saveInventoryArchiveImage(String playerName, int snapshot) {
        Minecraft mc = Minecraft.m_91087_();
        if (safetyArchiveDisabled || mc.f_91074_ == null || !mc.f_91074_.m_36316_().getName().equals(playerName)
                || mc.m_91385_() == null) return;
        try {
            net.minecraft.server.MinecraftServer server = mc.m_91092_();
            Path archiveRoot = server != null
                    ? server.m_129843_(LevelResource.f_78182_).resolve("Symbioses Inventory Images")
                    : FMLPaths.GAMEDIR.get().resolve("Symbioses Inventory Images");
            // Characters outside A-Z, a-z, 0-9, '.', '_' and '-' become '_'. "Steve Two!" becomes
            // "Steve_Two_". The same rule names the folder and the files.
            Path directory = archiveRoot.resolve(playerName.replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.createDirectories(directory);
            String safeName = playerName.replaceAll("[^A-Za-z0-9._-]", "_");
            net.minecraft.nbt.NbtIo.m_128944_(mc.f_91074_.m_20240_(new net.minecraft.nbt.CompoundTag()),
                    directory.resolve(safeName + " data_" + snapshot + ".dat").toFile());
            // The image is closed by try-with-resources, so its native memory is released even if
            // writing fails.
            try (NativeImage image = new NativeImage(
                    mc.m_91385_().f_83915_, mc.m_91385_().f_83916_, false)) {
                com.mojang.blaze3d.systems.RenderSystem.bindTexture(
                        mc.m_91385_().m_83975_());
                image.m_85045_(0, false);
                image.m_85122_();
                Path png = directory.resolve(safeName + " image_" + snapshot + ".png");
                image.m_85066_(png);
                // The PNG is read back from disk after writing, so the bytes sent match the saved
                // file.
                BondingManager.sendInventoryArchiveImage(playerName, snapshot, Files.readAllBytes(png));
            }
        } catch (Exception exception) {
            LOGGER.warn("Could not write Symbioses inventory image archive");
        }
    }

    public static void setSonicExposure(boolean active, int color) {
        sonicExposure = active;
        sonicExposureColor = color;
    }

    /**
     * Visible for 2 s after each update.
     */
    public static void showContainerIntegrity(int integrity) {
        containerIntegrity = Math.max(0, Math.min(100, integrity));
        containerIntegrityUntilNanos = System.nanoTime() + 2_000_000_000L;
    }

    /**
     * Mode 3 releases the capture by restoring the not-captured sentinels. Any other mode stores
     * mode and anchor as given.
     */
    public static void setCapturedCamera(int mode, int entityId) {
        if (mode == 3) {
            capturedMode = 0;
            capturedAnchorEntityId = -2;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
            return;
        }
        capturedMode = mode;
        capturedAnchorEntityId = entityId;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
    }

    /**
     * Returns null when not captured, in mode 0 (the black-screen mode), or when the anchor is not
     * loaded. Position is interpolated by partialTick.
     */
    public static Vec3 capturedCameraPosition(float partialTick) {
        if (!isCaptured() || capturedMode == 0) return null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return null;
        Entity anchor = mc.f_91073_.m_6815_(capturedAnchorEntityId);
        if (anchor == null) return null;
        double x = Mth.m_14139_(partialTick, anchor.f_19790_, anchor.m_20185_());
        double y = Mth.m_14139_(partialTick, anchor.f_19791_, anchor.m_20186_());
        double z = Mth.m_14139_(partialTick, anchor.f_19792_, anchor.m_20189_());
        // Mode 2 sits 0.05 above the anchor's position.
        if (capturedMode == 2) return new Vec3(x, y + 0.05, z);
        Vec3 look = anchor.m_20252_(partialTick);
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // Other modes sit at eye height, then 0.48 along the look vector, 0.28 to its right and
        // 0.55 down. The right vector is look × up, normalised.
        return new Vec3(x, y + anchor.m_20192_(), z)
                .m_82549_(look.m_82490_(0.48))
                .m_82549_(right.m_82490_(0.28))
                .m_82520_(0, -0.55, 0);
    }

    public static void playPlacementSound(ResourceLocation soundId, float volume, float pitch) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.m_91288_() == null) return;
        Entity camera = minecraft.m_91288_();
        minecraft.f_91073_.m_7785_(camera.m_20185_(), camera.m_20186_(), camera.m_20189_(),
                SoundEvent.m_262824_(soundId), SoundSource.BLOCKS, volume, pitch, false);
    }

    /**
     * Ending possession also drops anchoring and controls so nothing stale is applied later.
     */
    public static void setBeingPossessed(boolean value, int controllerEntityId) {
        beingPossessed = value;
        possessingControllerId = value ? controllerEntityId : -1;
        if (!value) {
            hostControlActive = false;
            hostAnchored = false;
            hostControls = BondingManager.ControlPacket.IDLE;
        }
    }

    /**
     * Exactly one of fullBodyController or fullBodyHostView can be true. Only the host side calls
     * m_6842_ on f_91074_.
     */
    public static void setFullBodyState(boolean active, boolean controllerRole, int controllerEntityId) {
        fullBodyController = active && controllerRole;
        fullBodyHostView = active && !controllerRole;
        fullBodyControllerId = active ? controllerEntityId : -1;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            if (!controllerRole) mc.f_91074_.m_6842_(active);
            Entity camera = fullBodyViewEntity();
            // A host viewing in first person keeps f_91074_ as camera. Otherwise the controller
            // entity is used, falling back to f_91074_ when it is not loaded.
            Entity owner = active && !controllerRole && mc.f_91066_.m_92176_().m_90612_() ? mc.f_91074_ : camera;
            mc.m_91118_(owner != null ? owner : mc.f_91074_);
        }
    }

    /**
     * Called on both login and logout. Entity ids are only meaningful within one connection, so
     * every id-keyed map and id field is cleared here.
     */
    private static void resetConnectionState() {
        bonded = false;
        bondedHostId = -1;
        mobHost = false;
        beingPossessed = false;
        hostAnchored = false;
        possessingControllerId = -1;
        hostControlActive = false;
        hostControls = BondingManager.ControlPacket.IDLE;
        fullBodyController = false; fullBodyHostView = false; fullBodyControllerId = -1;
        adaptiveFlightToggled = false; remoteFlightVisualActive = false; remoteFlightVisualBoost = 0.0F; remoteFlightVisualMoving = false;
        previousAdaptiveJumpDown = false; lastAdaptiveJumpPressNanos = 0L;
        HALF_FACE_HOSTS.clear();
        PARTIAL_FORMS.clear();
        HIDDEN_CONTROLLER_RENDER_IDS.clear();
        headMode = false; headEntityId = -1; roamingMode = false; ROAMING_TENDRILS.clear();
        capturedMode = 0; capturedAnchorEntityId = -2;
        unbondCounter = 0; phenethylamineVisible = false;
        haveMousePosition = false; mouseDX = 0; mouseDY = 0; lastControllerBodyInputNanos = 0;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
    }

    public static Entity fullBodyViewEntity() {
        Minecraft mc = Minecraft.m_91087_();
        return fullBodyHostView && mc.f_91073_ != null ? mc.f_91073_.m_6815_(fullBodyControllerId) : null;
    }

    public static ResourceLocation fullBodyHandTexture() {
        return fullBodyHostView || fullBodyController ? OVERLAY : null;
    }

    /**
     * The key is the bonded host when bonded, f_91074_ when being possessed, else -1, which
     * matches no entry.
     */
    public static ResourceLocation partialLocalArmTexture() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return null;
        int hostId = bonded ? bondedHostId : beingPossessed ? mc.f_91074_.m_19879_() : -1;
        PartialFormView view = PARTIAL_FORMS.get(hostId);
        return view != null && view.mode == 1 ? partialTexture(view) : null;
    }

    /**
     * The slug "death_angel" is stored as "deathangel" in texture file names. If the detailed
     * texture resource is missing, OVERLAY is returned, and callers compare against OVERLAY to
     * decide whether to tint.
     */
    private static ResourceLocation partialTexture(PartialFormView view) {
        String textureSlug = "death_angel".equals(view.slug) ? "deathangel" : view.slug;
        ResourceLocation detailed = new ResourceLocation(
                "fsang", "textures/models/skin/symbiote_" + textureSlug + "2.png");
        Minecraft mc = Minecraft.m_91087_();
        return mc.m_91098_().m_213713_(detailed).isPresent() ? detailed : OVERLAY;
    }

    public static boolean isHiddenControllerEntity(Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        return entity != null && (isPossessingControllerEntity(entity)
                || bonded && !fullBodyController && entity == mc.f_91074_
                || fullBodyController && isBondedCameraEntity(entity));
    }

    public static boolean isPossessingControllerEntity(Entity entity) {
        return beingPossessed && !fullBodyHostView && entity != null
                && entity.m_19879_() == possessingControllerId;
    }

    public static boolean isFullBodyViewEntity(Entity entity) {
        return fullBodyHostView && entity != null && entity.m_19879_() == fullBodyControllerId;
    }

    public static boolean isLocalFullBodyHost(Entity entity) {
        return fullBodyHostView && entity != null && entity == Minecraft.m_91087_().f_91074_;
    }

    public static boolean isHostControlActive() {
        return beingPossessed && hostControlActive && !hostAnchored;
    }

    public static int hostPartialControlMode() {
        Minecraft mc = Minecraft.m_91087_();
        if (!beingPossessed || mc.f_91074_ == null) return 0;
        PartialFormView view = PARTIAL_FORMS.get(mc.f_91074_.m_19879_());
        return view == null ? 0 : view.mode;
    }

    public static int bondedPartialMode() {
        PartialFormView view = PARTIAL_FORMS.get(bondedHostId);
        return view == null ? 0 : view.mode;
    }

    public static boolean isFsangTransformationKey(int key, int scanCode) {
        return isFsangAbilityKey(0, key, scanCode);
    }

    /**
     * An out-of-range slot or missing Palladium key array yields false.
     */
    public static boolean isFsangAbilityKey(int slot, int key, int scanCode) {
        try {
            Class<?> mappings = Class.forName("net.threetag.palladium.client.PalladiumKeyMappings");
            Object[] keys = (Object[]) mappings.getField("ABILITY_KEYS").get(null);
            return keys != null && slot >= 0 && slot < keys.length
                    && keys[slot] instanceof KeyMapping mapping && mapping.m_90832_(key, scanCode);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    public static BondingManager.ControlPacket hostControls() { return hostControls; }

    /**
     * Only ever starts flight. Passing false does nothing, and the type is written only when the
     * available type differs from the current one.
     */
    private static void setHostPalladiumFlightState(
            FlightHandler handler, Player player, boolean flying) {
        if (!flying) return;
        FlightHandler.FlightType wanted = FlightHandler.getAvailableFlightType(player);
        if (wanted.isNotNull() && handler.getFlightType() != wanted) {
            handler.setFlightType(wanted);
        }
    }

    public static void setRemoteFlightVisual(boolean active, float boost, boolean moving) {
        remoteFlightVisualActive = active;
        remoteFlightVisualBoost = boost;
        remoteFlightVisualMoving = moving;
    }

    /**
     * -1 means no remote flight visual. While moving, the boost is raised to at least 1.01.
     */
    public static float remoteFlightAnimationBoost() {
        if (!remoteFlightVisualActive) return -1.0F;
        return remoteFlightVisualMoving ? Math.max(remoteFlightVisualBoost, 1.01F) : remoteFlightVisualBoost;
    }

    public static boolean mirrorsRemoteFlightAnimation(FlightHandler handler) {
        if (!remoteFlightVisualActive) return false;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ instanceof PalladiumPlayerExtension extension
                && extension.palladium$getFlightHandler() == handler) return true;
        var host = bondedHost();
        return host instanceof PalladiumPlayerExtension hostExtension
                && hostExtension.palladium$getFlightHandler() == handler;
    }

    /**
     * Every packet refreshes the 500 ms liveness stamp that clientTick checks. An anchored host
     * always ends up with IDLE controls.
     */
    public static void updateHostControls(boolean active, BondingManager.ControlPacket controls, float yaw, float pitch) {
        lastHostControlPacketNanos = System.nanoTime();
        if (hostAnchored) active = false;
        hostControlActive = active;
        hostControls = active ? controls : BondingManager.ControlPacket.IDLE;
        Minecraft mc = Minecraft.m_91087_();
        if (active && beingPossessed && mc.f_91074_ != null) {
            int partialMode = hostPartialControlMode();
            // Outside partial mode 2, these three local key mappings are released so the player's
            // own presses do not act alongside the controller's input.
            if (partialMode != 2) {
                mc.f_91066_.f_92096_.m_7249_(false);
                mc.f_91066_.f_92095_.m_7249_(false);
                mc.f_91066_.f_92097_.m_7249_(false);
            }
            // In partial mode 1, look and movement stay with the host, so nothing past this point
            // is applied.
            if (partialMode == 1) return;
            hostControlTargetYaw = yaw;
            hostControlTargetPitch = pitch;
            hostControlLookInitialized = true;
            mc.f_91074_.m_146922_(yaw);
            mc.f_91074_.m_5616_(yaw);
            mc.f_91074_.m_146926_(pitch);
            mc.f_91074_.m_6858_(controls.sprint());
            PalladiumProperties.FORWARD_KEY_DOWN.set(mc.f_91074_, controls.forward());
            PalladiumProperties.BACKWARDS_KEY_DOWN.set(mc.f_91074_, controls.back());
            PalladiumProperties.LEFT_KEY_DOWN.set(mc.f_91074_, controls.left());
            PalladiumProperties.RIGHT_KEY_DOWN.set(mc.f_91074_, controls.right());
            PalladiumProperties.JUMP_KEY_DOWN.set(mc.f_91074_, controls.jump());
            if (mc.f_91074_ instanceof PalladiumPlayerExtension extension) {
                setHostPalladiumFlightState(extension.palladium$getFlightHandler(), mc.f_91074_, controls.adaptiveFlying());
                if (controls.adaptiveFlying()) mc.f_91074_.f_19789_ = 0.0F;
            }
            // With no directional input and no flight, horizontal velocity is zeroed and vertical
            // velocity kept, so the body stops instead of sliding.
            if (!controls.adaptiveFlying() && !controls.forward() && !controls.back()
                    && !controls.left() && !controls.right()) {
                Vec3 velocity = mc.f_91074_.m_20184_();
                mc.f_91074_.m_20334_(0, velocity.f_82480_, 0);
            }
        } else {
            hostControlLookInitialized = false;
        }
    }

    public static boolean isBondedCameraEntity(Entity entity) {
        return bonded && entity != null && entity.m_19879_() == bondedHostId;
    }

    public static Entity bondedHost() {
        Minecraft mc = Minecraft.m_91087_();
        return bonded && mc.f_91073_ != null ? mc.f_91073_.m_6815_(bondedHostId) : null;
    }

    public static void applyPossessedBody(double x, double y, double z, float yaw, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (!beingPossessed || mc.f_91074_ == null) return;
        mc.f_91074_.m_6034_(x, y, z);
        mc.f_91074_.m_146922_(yaw);
        mc.f_91074_.m_5616_(yaw);
        mc.f_91074_.m_146926_(pitch);
    }

    public static void serverConfirmedAttack() {
        swingStartedNanos = System.nanoTime();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Missing list entries become empty stacks and extra entries are ignored, so the array always
     * holds nine. Slot is clamped to 0..8 and food to 0..20.
     */
    public static void updateHostState(List<ItemStack> hotbar, int selected, int food, float attackStrength) {
        for (int i = 0; i < 9; i++) {
            playerHostHotbar[i] = i < hotbar.size() ? hotbar.get(i) : ItemStack.f_41583_;
        }
        playerHostSelected = Math.max(0, Math.min(8, selected));
        Minecraft mc = Minecraft.m_91087_();
        // The local selected slot mirrors the host's only when the local hotbar stands for a
        // player host's.
        if (bonded && !mobHost && !headMode && !roamingMode && mc.f_91074_ != null) {
            mc.f_91074_.m_150109_().f_35977_ = playerHostSelected;
            lastSentPlayerHostSlot = playerHostSelected;
        }
        playerHostFood = Math.max(0, Math.min(20, food));
        playerHostAttackStrength = attackStrength;
    }

    /**
     * Full-body, head and roaming modes keep the real item. A player host shows its selected
     * hotbar stack, or nothing during the settle window.
     */
    public static ItemStack possessedHeldItem(ItemStack original) {
        if (fullBodyController) return original;
        if (headMode || roamingMode) return original;
        if (bonded && !mobHost && System.nanoTime() < bondViewSettlingUntilNanos) {
            return ItemStack.f_41583_;
        }
        return bonded && !mobHost ? playerHostHotbar[playerHostSelected] : original;
    }

    public static ResourceLocation possessedSkinTexture() {
        Minecraft mc = Minecraft.m_91087_();
        if (!bonded || mc.f_91073_ == null) return null;
        Entity host = mc.f_91073_.m_6815_(bondedHostId);
        if (host instanceof net.minecraft.client.player.AbstractClientPlayer player) return player.m_108560_();
        if (host instanceof Zombie)
            return new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
        if (host instanceof Pillager || host instanceof Vindicator || host instanceof Evoker)
            return pillagerFirstPersonArmTexture();
        return null;
    }

    /**
     * Built once and cached for the session. The 64×64 image is transparent except for the filled
     * rectangles, and is registered as a dynamic texture.
     */
    private static ResourceLocation pillagerFirstPersonArmTexture() {
        if (pillagerArmTexture != null) return pillagerArmTexture;
        NativeImage image = new NativeImage(64, 64, true);
        fill(image, 0, 0, 64, 64, 0);
        fill(image, 44, 16, 48, 20, -7171438);
        fill(image, 48, 16, 52, 20, -9408400);
        fill(image, 40, 20, 44, 32, -8553091);
        fill(image, 44, 20, 48, 32, -6710887);
        fill(image, 48, 20, 52, 32, -7763575);
        fill(image, 52, 20, 56, 32, -9145228);
        fill(image, 40, 29, 56, 32, -12568513);
        pillagerArmTexture = Minecraft.m_91087_().m_91097_()
                .m_118490_("symbioses_pillager_first_person_arm", new DynamicTexture(image));
        return pillagerArmTexture;
    }

    private static void fill(NativeImage image, int left, int top, int right, int bottom, int color) {
        for (int y = top; y < bottom; y++) for (int x = left; x < right; x++) image.m_84988_(x, y, color);
    }

    /**
     * Tracking stops whenever not bonded or a screen is open, so the first move afterwards only
     * records a position. Jumps over 250 px on either axis are dropped. Deltas accumulate until
     * clientTick drains them.
     */
    public static void mouseMoved(double x, double y) {
        if (!bonded || Minecraft.m_91087_().f_91080_ != null) { haveMousePosition = false; return; }
        if (haveMousePosition) {
            double dx = x - lastMouseX, dy = y - lastMouseY;
            if (Math.abs(dx) <= 250 && Math.abs(dy) <= 250) { mouseDX += dx; mouseDY += dy; }
        }
        lastMouseX = x; lastMouseY = y; haveMousePosition = true;
    }

    public static void mouseButton(int button, int action) {
        if (bonded && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && action == GLFW.GLFW_PRESS
                && Minecraft.m_91087_().f_91080_ == null && mobHost) {
            swingStartedNanos = System.nanoTime();
        }
        if (isCaptured() && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && action == GLFW.GLFW_PRESS
                && Minecraft.m_91087_().f_91080_ == null) {
            BondingManager.sendCapturedPunch();
        }
        Minecraft mc = Minecraft.m_91087_();
        if (roamingMode && button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && action == GLFW.GLFW_PRESS
                && mc.f_91080_ == null && mc.f_91077_ != null
                && mc.f_91077_.m_6662_() == HitResult.Type.MISS) {
            BondingManager.sendAnchorReleaseRequest();
        }
    }

    /**
     * A positive amount steps the selection left. floorMod wraps both ends, so slot 0 scrolled up
     * becomes 8. Partial mode 2 consumes the scroll without moving, and adaptive controllers fall
     * through to normal handling.
     */
    public static boolean scrollPossessedHotbar(double amount) {
        Minecraft mc = Minecraft.m_91087_();
        if (!bonded || headMode || roamingMode || mobHost || amount == 0
                || mc.f_91074_ == null || mc.f_91080_ != null) return false;
        if (isAdaptiveBondedController()) return false;
        if (bondedPartialMode() == 2) return true;
        int direction = amount > 0 ? -1 : 1;
        playerHostSelected = Math.floorMod(playerHostSelected + direction, 9);
        lastSentPlayerHostSlot = playerHostSelected;
        mc.f_91074_.m_150109_().f_35977_ = playerHostSelected;
        BondingManager.sendSelectedSlot(playerHostSelected);
        return true;
    }

    /**
     * Only the END phase is handled, so each tick does this work once.
     */
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        updateAdaptiveFlightToggle(mc);
        if (mc.f_91080_ == null) {
            while (HOST_HEAL_KEY.m_90859_()) BondingManager.sendHostHeal();
            while (HEAD_CHOMP_KEY.m_90859_()) BondingManager.sendHeadChomp();
        }
        if (isAdaptiveBondedController() && !fullBodyController
                && mc.f_91074_ instanceof PalladiumPlayerExtension extension) {
            setHostPalladiumFlightState(extension.palladium$getFlightHandler(), mc.f_91074_, adaptiveFlightToggled);
        }
        silenceLocalSymbioteShape(mc);
        if (bonded && !fullBodyController && !roamingMode && mc.f_91074_ != null) {
            double x = mc.f_91074_.m_20185_(), y = mc.f_91074_.m_20186_(), z = mc.f_91074_.m_20189_();
            // While bonded in a mode that uses the host's body, f_91074_ is given a zero-volume
            // box at its own position.
            mc.f_91074_.m_20011_(new net.minecraft.world.phys.AABB(x, y, z, x, y, z));
        }
        if (beingPossessed && !fullBodyHostView && mc.f_91073_ != null) {
            Entity hidden = mc.f_91073_.m_6815_(possessingControllerId);
            if (hidden != null) {
                double x = hidden.m_20185_(), y = hidden.m_20186_(), z = hidden.m_20189_();
                hidden.m_20011_(new net.minecraft.world.phys.AABB(x, y, z, x, y, z));
            }
        }
        // The host view keeps f_91074_ flagged through m_6842_ and re-picks the camera every tick.
        if (fullBodyHostView && mc.f_91074_ != null) {
            mc.f_91074_.m_6842_(true);
            var body = fullBodyViewEntity();
            double x = mc.f_91074_.m_20185_(), y = mc.f_91074_.m_20186_(), z = mc.f_91074_.m_20189_();
            mc.f_91074_.m_20011_(new net.minecraft.world.phys.AABB(x, y, z, x, y, z));
            Entity camera = mc.f_91066_.m_92176_().m_90612_() ? mc.f_91074_ : body;
            if (camera != null && mc.m_91288_() != camera) mc.m_91118_(camera);
        }
        // If no control packet arrives for 500 ms, control is dropped and horizontal drift
        // stopped. This is the only timeout for a silent controller.
        if (beingPossessed && hostControlActive
                && System.nanoTime() - lastHostControlPacketNanos > 500_000_000L) {
            hostControlActive = false;
            hostControlLookInitialized = false;
            hostControls = BondingManager.ControlPacket.IDLE;
            if (mc.f_91074_ != null) {
                Vec3 velocity = mc.f_91074_.m_20184_();
                mc.f_91074_.m_20334_(0, velocity.f_82480_, 0);
            }
        }
        if (beingPossessed && hostControlActive && mc.f_91074_ != null && hostControls.adaptiveFlying()) {
            PalladiumProperties.FORWARD_KEY_DOWN.set(mc.f_91074_, hostControls.forward());
            PalladiumProperties.BACKWARDS_KEY_DOWN.set(mc.f_91074_, hostControls.back());
            PalladiumProperties.LEFT_KEY_DOWN.set(mc.f_91074_, hostControls.left());
            PalladiumProperties.RIGHT_KEY_DOWN.set(mc.f_91074_, hostControls.right());
            PalladiumProperties.JUMP_KEY_DOWN.set(mc.f_91074_, hostControls.jump());
            mc.f_91074_.m_6858_(hostControls.sprint());
            if (mc.f_91074_ instanceof PalladiumPlayerExtension playerExtension) {
                setHostPalladiumFlightState(playerExtension.palladium$getFlightHandler(), mc.f_91074_, true);
            }
            mc.f_91074_.f_19789_ = 0.0F;
        }
        if (remoteFlightVisualActive
                && bondedHost() instanceof PalladiumPlayerExtension hostExtension) {
            hostExtension.palladium$getFlightHandler().flightBoost = remoteFlightAnimationBoost();
        }
        if (bonded && mc.f_91074_ != null) {
            // The ability tab refresh runs every tick while flying, otherwise every fifth tick of
            // f_91074_.
            if (isAdaptiveBondedController() && (adaptiveFlightActive() || mc.f_91074_.f_19797_ % 5 == 0)) {
                refreshAdaptiveAbilityTabs();
            }
            // Roaming returns early. Mining state is sent every tick, the held item only when it
            // changes, and accumulated mouse deltas are discarded.
            if (roamingMode) {
                mc.f_91074_.m_6842_(false);
                if (mc.m_91288_() != mc.f_91074_) mc.m_91118_(mc.f_91074_);
                if (mc.f_91080_ == null && mc.f_91066_.f_92096_.m_90857_()
                        && mc.f_91077_ instanceof BlockHitResult blockHit) {
                    BondingManager.sendRoamingMining(true, blockHit.m_82425_());
                } else BondingManager.sendRoamingMining(false, null);
                ItemStack held = mc.f_91074_.m_21205_();
                if (!ItemStack.m_41728_(held, previousRoamingHeldItem)) {
                    previousRoamingHeldItem = held.m_41777_();
                    BondingManager.sendRoamingHeldItem(!held.m_41619_());
                }
                boolean useDown = mc.f_91080_ == null && mc.f_91066_.f_92095_.m_90857_();
                Entity useTarget = useDown ? findRoamingEntityTarget(mc) : null;
                // Picking up an item fires only on the press edge. A grab is re-sent every tick
                // while held, and the release is sent once on the release edge.
                if (useTarget instanceof ItemEntity item && !previousRoamingUseDown) {
                    BondingManager.sendRoamingItem(item.m_19879_());
                } else if (useTarget != null && !(useTarget instanceof ItemEntity)) {
                    BondingManager.sendRoamingGrab(useTarget.m_19879_(), true);
                } else if (!useDown && previousRoamingUseDown) {
                    BondingManager.sendRoamingGrab(-1, false);
                }
                previousRoamingUseDown = useDown;
                mouseDY = mouseDX = 0;
                return;
            }
            previousRoamingUseDown = false;
            previousRoamingHeldItem = ItemStack.f_41583_;
            // Full-body control also returns early. The body is driven locally, so only slot
            // changes are sent.
            if (fullBodyController) {
                mc.f_91074_.m_6842_(false);
                if (mc.m_91288_() != mc.f_91074_) mc.m_91118_(mc.f_91074_);
                var hiddenHost = bondedHost();
                if (hiddenHost != null) {
                    double x = hiddenHost.m_20185_(), y = hiddenHost.m_20186_(), z = hiddenHost.m_20189_();
                    hiddenHost.m_20011_(new net.minecraft.world.phys.AABB(x, y, z, x, y, z));
                }
                int selected = mc.f_91074_.m_150109_().f_35977_;
                if (selected != lastSentPlayerHostSlot) {
                    lastSentPlayerHostSlot = selected;
                    playerHostSelected = selected;
                    BondingManager.sendSelectedSlot(selected);
                }
                return;
            }
            if (mc.f_91080_ == null && mc.m_91302_()) {
                mc.f_91074_.m_6842_(false);
                var hostCamera = headMode ? headViewEntity() : bondedHost();
                if (isAdaptiveBondedController() && hostCamera != null) {
                    mc.f_91074_.m_6034_(hostCamera.m_20185_(), hostCamera.m_20186_(), hostCamera.m_20189_());
                }
                if (headMode && hostCamera != null) mc.f_91074_.m_6034_(hostCamera.m_20185_(), hostCamera.m_20186_(), hostCamera.m_20189_());
                Entity possessionCamera = mc.f_91066_.m_92176_().m_90612_() ? mc.f_91074_ : hostCamera;
                if (possessionCamera != null && mc.m_91288_() != possessionCamera) mc.m_91118_(possessionCamera);
                if (!mobHost && bondedPartialMode() != 2) {
                    int selected = mc.f_91074_.m_150109_().f_35977_;
                    if (selected != lastSentPlayerHostSlot) {
                        lastSentPlayerHostSlot = selected;
                        playerHostSelected = selected;
                        BondingManager.sendSelectedSlot(selected);
                    }
                }
                double dx = mouseDX, dy = mouseDY;
                mouseDY = mouseDX = 0;
                boolean attackDown = mc.f_91066_.f_92096_.m_90857_();
                long now = System.nanoTime();
                // While held, attack restarts the 300 ms mob swing when it finishes, matching
                // possessionSwing's length.
                if (attackDown && mobHost && (!previousAttackDown || now - swingStartedNanos >= 300_000_000L)) {
                    swingStartedNanos = now;
                }
                previousAttackDown = attackDown;
                boolean bodyInput = mc.f_91066_.f_92085_.m_90857_() || mc.f_91066_.f_92087_.m_90857_()
                        || mc.f_91066_.f_92086_.m_90857_() || mc.f_91066_.f_92088_.m_90857_()
                        || mc.f_91066_.f_92089_.m_90857_() || mc.f_91066_.f_92090_.m_90857_()
                        || mc.f_91066_.f_92091_.m_90857_() || attackDown
                        || mc.f_91066_.f_92095_.m_90857_()
                        || Math.abs(dx) > 0.001 || Math.abs(dy) > 0.001;
                // Head-mode input is not counted as body input.
                if (!headMode && bodyInput) lastControllerBodyInputNanos = now;
                boolean adaptiveSprint = isAdaptiveBondedController() && adaptiveSprintDown(mc);
                if (isAdaptiveBondedController()) mc.f_91074_.m_6858_(adaptiveSprint);
                BondingManager.sendControls(mc.f_91066_.f_92085_.m_90857_(), mc.f_91066_.f_92087_.m_90857_(),
                        mc.f_91066_.f_92086_.m_90857_(), mc.f_91066_.f_92088_.m_90857_(),
                        mc.f_91066_.f_92089_.m_90857_(), mc.f_91066_.f_92090_.m_90857_(), adaptiveSprint,
                        attackDown, mc.f_91066_.f_92095_.m_90857_(),
                        (float) dx, (float) dy, mc.f_91074_.m_146908_(), mc.f_91074_.m_146909_(),
                        adaptiveFlightActive(), adaptiveFlightMotion());
            } else {
                // While a screen is open or m_91302_ is false, an all-idle packet is still sent so
                // the host stops.
                mouseDY = mouseDX = 0;
                BondingManager.sendControls(false, false, false, false, false, false, false, false, false,
                        0, 0, mc.f_91074_.m_146908_(), mc.f_91074_.m_146909_(), false, Vec3.f_82478_);
            }
        }
    }

    /**
     * Casts 8 blocks along the look vector against item boxes inflated by 0.35 and keeps the hit
     * nearest the eye.
     */
    private static ItemEntity findRoamingItemTarget(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        Vec3 start = mc.f_91074_.m_146892_();
        Vec3 end = start.m_82549_(mc.f_91074_.m_20154_().m_82490_(8.0));
        ItemEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ItemEntity item : mc.f_91073_.m_6443_(ItemEntity.class,
                mc.f_91074_.m_20191_().m_82369_(mc.f_91074_.m_20154_().m_82490_(8.0)).m_82400_(1.0),
                Entity::m_6084_)) {
            var hit = item.m_20191_().m_82400_(0.35).m_82371_(start, end);
            if (hit.isEmpty()) continue;
            double distance = start.m_82557_(hit.get());
            if (distance < bestDistance) { bestDistance = distance; best = item; }
        }
        return best;
    }

    /**
     * Same cast as the item search with 0.25 inflation, skipping the bonded host.
     */
    private static Entity findRoamingEntityTarget(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        Vec3 start = mc.f_91074_.m_146892_();
        Vec3 end = start.m_82549_(mc.f_91074_.m_20154_().m_82490_(8.0));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : mc.f_91073_.m_6249_(mc.f_91074_,
                mc.f_91074_.m_20191_().m_82369_(mc.f_91074_.m_20154_().m_82490_(8.0)).m_82400_(1.0),
                Entity::m_6084_)) {
            if (entity == bondedHost()) continue;
            var hit = entity.m_20191_().m_82400_(0.25).m_82371_(start, end);
            if (hit.isEmpty()) continue;
            double distance = start.m_82557_(hit.get());
            if (distance < bestDistance) { bestDistance = distance; best = entity; }
        }
        return best;
    }

    /**
     * The Walkers API is reached by reflection, and its absence is ignored. Only shapes whose
     * entity type is in the symbioses namespace are affected.
     */
    private static void silenceLocalSymbioteShape(Minecraft mc) {
        if (mc.f_91074_ == null) return;
        try {
            Class<?> api = Class.forName("tocraft.walkers.api.PlayerShape");
            Object value = api.getMethod("getCurrentShape", Player.class).invoke(null, mc.f_91074_);
            if (value instanceof LivingEntity shape) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(shape.m_6095_());
                if (id != null && Symbioses.MOD_ID.equals(id.m_135827_())) shape.m_20225_(true);
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {}
    }

    /**
     * Forge-bus handlers. The outer class receives only mod-bus registration events.
     */
    @Mod.EventBusSubscriber(modid = Symbioses.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeClientEvents {
        @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) { SymbiosesClient.clientTick(event); }

        @SubscribeEvent public static void suppressFsangSymbioteVoiceLines(ClientChatReceivedEvent event) {
            // Drops one exact system line while bonded or possessed, and any message starting with
            // "<Name>" for a symbiote definition's name.
            String message = event.getMessage().getString().trim();
            if ((SymbiosesClient.bonded || SymbiosesClient.beingPossessed)
                    && message.equals("You feel your secondary ability being removed from your system.")) {
                event.setCanceled(true);
                return;
            }
            for (var definition : Symbioses.DEFINITIONS.values()) {
                if (message.startsWith("<" + definition.name() + ">")) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        @SubscribeEvent public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            SymbiosesClient.resetConnectionState();
        }

        @SubscribeEvent public static void loggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
            SymbiosesClient.resetConnectionState();
        }

        @SubscribeEvent public static void opening(ScreenEvent.Opening event) {
            // Matched by class-name prefix, so the Remorphed screen is blocked without a
            // compile-time dependency.
            if (SymbiosesClient.remorphedBlocked && event.getNewScreen() != null
                    && event.getNewScreen().getClass().getName().startsWith("tocraft.remorphed.")) {
                event.setCanceled(true);
            }
            if (event.getNewScreen() instanceof InventoryScreen) {
                BondingManager.sendInventoryArchiveTick();
            }
        }

        /**
         * Only the mob-possession view is changed. Full-body, roaming and player-host bonds keep
         * vanilla hand rendering.
         */
        @SubscribeEvent public static void hand(RenderHandEvent event) {
            if (SymbiosesClient.fullBodyHostView) return;
            if (SymbiosesClient.fullBodyController) return;
            if (!SymbiosesClient.bonded) return;
            if (SymbiosesClient.roamingMode) return;
            if (!SymbiosesClient.mobHost) return;
            if (event.getHand() != InteractionHand.MAIN_HAND) {
                if (event.getItemStack().m_41619_()) event.setCanceled(true);
                return;
            }
            if (SymbiosesClient.isPillagerHost() && event.getItemStack().m_41720_() instanceof CrossbowItem) {
                event.setCanceled(true);
                return;
            }
            if (SymbiosesClient.isVillagerHost()) {
                if (event.getItemStack().m_41619_()) event.setCanceled(true);
                else event.getPoseStack().m_252880_(-0.42F, 0.13F, 0.0F);
                return;
            }

            // An empty main hand is cancelled and redrawn below as the host's arm.
            if (event.getItemStack().m_41619_()) event.setCanceled(true);
            // Drop the current pose transform and draw the host's arm from a fixed offset.
            event.getPoseStack().m_85850_().m_252922_().identity();
            event.getPoseStack().m_85850_().m_252943_().identity();
            event.getPoseStack().m_252880_(0.04F, 0.04F, 0.0F);
            if (event.getItemStack().m_41619_()) SymbiosesClient.renderHostArm(event);
        }

        @SubscribeEvent public static void roamingTendrils(RenderLevelStageEvent event) {
            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
            SymbiosesClient.renderRoamingTendrils(event);
        }

        @SubscribeEvent public static void food(RenderGuiOverlayEvent.Pre event) {
            if (SymbiosesClient.bonded && event.getOverlay() == VanillaGuiOverlay.FOOD_LEVEL.type()) event.setCanceled(true);
        }

        @SubscribeEvent public static void hostHealth(RenderGuiOverlayEvent.Pre event) {
            if (SymbiosesClient.bonded && !SymbiosesClient.fullBodyController
                    && event.getOverlay() == VanillaGuiOverlay.PLAYER_HEALTH.type()) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent public static void hostArmor(RenderGuiOverlayEvent.Pre event) {
            if (SymbiosesClient.bonded && !SymbiosesClient.fullBodyController
                    && event.getOverlay() == VanillaGuiOverlay.ARMOR_LEVEL.type()) {
                event.setCanceled(true);
            }
        }

        /**
         * Replaces the experience bar with a 182 px bar of ten 15 px segments spaced 18 px apart.
         * The last segment spans 164 to 179, inside the 182 px width.
         */
        @SubscribeEvent public static void phenethylamine(RenderGuiOverlayEvent.Pre event) {
            if (!SymbiosesClient.phenethylamineVisible
                    || event.getOverlay() != VanillaGuiOverlay.EXPERIENCE_BAR.type()) return;
            event.setCanceled(true);

            var graphics = event.getGuiGraphics();
            int width = 182;
            int left = (graphics.m_280182_() - width) / 2;
            int top = graphics.m_280206_() - 29;

            graphics.m_280509_(left, top, left + width, top + 5, 0xFF261814);
            for (int segment = 0; segment < 10; segment++) {
                int x = left + 2 + segment * 18;
                int color = segment < SymbiosesClient.phenethylamine
                        ? 0xFFB85C4D
                        : 0xFF4A302B;
                graphics.m_280509_(x, top + 1, x + 15, top + 4, color);
            }
        }

        @SubscribeEvent public static void chocolateTooltip(ItemTooltipEvent event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || event.getItemStack().m_41720_() != Symbioses.CHOCOLATE_BAR.get()) return;
            if (!SymbiosesClient.phenethylamineVisible && !SymbiosesClient.bonded) return;

            event.getToolTip().add(Component.m_237113_("Phenethylamine Amount: 1 Bar")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        @SubscribeEvent public static void hostHud(RenderGuiOverlayEvent.Post event) {
            if (!SymbiosesClient.bonded || SymbiosesClient.fullBodyController
                    || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
            Minecraft mc = Minecraft.m_91087_();
            // The host must be a loaded LivingEntity, or nothing is drawn.
            if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(SymbiosesClient.bondedHostId) instanceof LivingEntity host)) return;
            SymbiosesClient.renderPossessionHotbar(event.getGuiGraphics(), mc);
            SymbiosesClient.renderHostHearts(event.getGuiGraphics(), host);
            SymbiosesClient.renderHostArmor(event.getGuiGraphics(), host);
            if (!SymbiosesClient.mobHost) SymbiosesClient.renderHostFood(event.getGuiGraphics());
        }

        @SubscribeEvent public static void fullFormHostFood(RenderGuiOverlayEvent.Post event) {
            if (!SymbiosesClient.bonded || !SymbiosesClient.fullBodyController
                    || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(SymbiosesClient.bondedHostId) instanceof LivingEntity host)
                    || host instanceof Zombie) return;
            // A player host's own food level is used, otherwise the last value received.
            SymbiosesClient.renderHostFood(event.getGuiGraphics(), host instanceof Player player
                    ? player.m_36324_().m_38702_() : SymbiosesClient.playerHostFood);
        }

        @SubscribeEvent public static void capturedBlack(RenderGuiEvent.Pre event) {
            if (!SymbiosesClient.isCapturedBlack()) return;
            event.getGuiGraphics().m_280509_(0, 0,
                    event.getWindow().m_85445_(), event.getWindow().m_85446_(), 0xFF000000);
        }

        @SubscribeEvent public static void sonicExposureOverlay(RenderGuiEvent.Post event) {
            if (!SymbiosesClient.sonicExposure) return;
            int red = (SymbiosesClient.sonicExposureColor >> 16) & 255;
            int green = (SymbiosesClient.sonicExposureColor >> 8) & 255;
            int blue = SymbiosesClient.sonicExposureColor & 255;
            // Alpha pulses between 110 and 145. sin(t / 90 ms) repeats about every 565 ms.
            int alpha = 110 + (int) (35.0 * (0.5 + 0.5
                    * Math.sin(System.nanoTime() / 90_000_000.0)));
            event.getGuiGraphics().m_280509_(0, 0, event.getWindow().m_85445_(), event.getWindow().m_85446_(),
                    (alpha << 24) | (red << 16) | (green << 8) | blue);
        }

        @SubscribeEvent public static void containerIntegrity(RenderGuiEvent.Post event) {
            if (SymbiosesClient.containerIntegrity < 0
                    || System.nanoTime() > SymbiosesClient.containerIntegrityUntilNanos) return;
            Minecraft mc = Minecraft.m_91087_();
            String text = "Container Integrity at " + SymbiosesClient.containerIntegrity + "%";
            var pose = event.getGuiGraphics().m_280168_();
            pose.m_85836_();
            // Drawn at half scale, so the screen size is doubled to keep the text centred.
            pose.m_85841_(0.5F, 0.5F, 1.0F);
            int width = event.getWindow().m_85445_() * 2;
            int height = event.getWindow().m_85446_() * 2;
            event.getGuiGraphics().m_280137_(mc.f_91062_, text, width / 2, height / 2, 0xFFFFFF);
            pose.m_85849_();
        }

        @SubscribeEvent public static void unbondCounter(RenderGuiEvent.Post event) {
            if (SymbiosesClient.unbondCounter <= 0) return;
            Minecraft mc = Minecraft.m_91087_();
            event.getGuiGraphics().m_280137_(mc.f_91062_, Integer.toString(SymbiosesClient.unbondCounter),
                    event.getWindow().m_85445_() / 2, event.getWindow().m_85446_() / 2 + 18, 0xFFFF3030);
        }

        @SubscribeEvent public static void hostIntegrity(RenderGuiEvent.Post event) {
            if (!SymbiosesClient.bonded || SymbiosesClient.hostIntegrity < 0) return;
            GuiGraphics graphics = event.getGuiGraphics();
            // Red at 30% or below, amber up to 90%, white above.
            int color = SymbiosesClient.hostIntegrity <= 30 ? 0xFFFF5555
                    : SymbiosesClient.hostIntegrity <= 90 ? 0xFFFFAA00 : 0xFFFFFFFF;
            graphics.m_280056_(Minecraft.m_91087_().f_91062_,
                    "Host Integrity: " + SymbiosesClient.hostIntegrity + '%', 8, 8, color, true);
            int width = 90;
            // The bar fill is rounded: 45% of 90 px is 40.5, drawn as 41.
            int filled = Math.round(width * SymbiosesClient.hostIntegrity / 100F);
            graphics.m_280509_(8, 19, 8 + width, 23, 0xAA303030);
            graphics.m_280509_(8, 19, 8 + filled, 23, color);
        }

        @SubscribeEvent public static void deathBar(RenderGuiEvent.Post event) {
            if (SymbiosesClient.bonded || !SymbiosesClient.deathBarVisible || SymbiosesClient.deathBar < 0) return;
            GuiGraphics graphics = event.getGuiGraphics();
            // The death bar is shown only when not bonded. It is red at 25% or below and amber up
            // to 50%.
            int color = SymbiosesClient.deathBar <= 25 ? 0xFFFF5555
                    : SymbiosesClient.deathBar <= 50 ? 0xFFFFAA00 : 0xFFFFFFFF;
            graphics.m_280056_(Minecraft.m_91087_().f_91062_,
                    "Death Bar: " + SymbiosesClient.deathBar + '%', 8, 8, color, true);
            int width = 90;
            int filled = Math.round(width * SymbiosesClient.deathBar / 100F);
            graphics.m_280509_(8, 19, 8 + width, 23, 0xAA303030);
            graphics.m_280509_(8, 19, 8 + filled, 23, color);
        }

        @SubscribeEvent public static void adaptivePowerSwitcher(RenderGuiEvent.Post event) {
            if (!SymbiosesClient.isAdaptiveBondedController()) return;
            GuiGraphics graphics = event.getGuiGraphics();
            int x = 150; int y = 5;
            graphics.m_280509_(x, y, x + 38, y + 22, 0xD0102020);
            graphics.m_280509_(x, y, x + 38, y + 1, 0xFFFFFFFF);
            graphics.m_280509_(x, y + 21, x + 38, y + 22, 0xFFFFFFFF);
            String mode = SymbiosesClient.adaptiveSymbiotePowerMode ? "SYM" : "HOST";
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, "N ↔", x + 3, y + 3, 0xFFFFFF, true);
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, mode, x + 3, y + 12,
                    SymbiosesClient.adaptiveSymbiotePowerMode ? 0xFF9B59FF : 0xFF65D8FF, true);
        }

        /**
         * Order matters: each check returns after cancelling, so a later check never uncancels an
         * earlier one.
         */
        @SubscribeEvent public static void hideCameraBody(RenderLivingEvent.Pre<?, ?> event) {
            Minecraft mc = Minecraft.m_91087_();
            if (SymbiosesClient.isLocalFullBodyHost(event.getEntity())) {
                event.setCanceled(true); return;
            }
            if (SymbiosesClient.isControllerRenderHidden(event.getEntity())) {
                event.setCanceled(true); return;
            }
            if (mc.f_91066_.m_92176_().m_90612_()
                    && SymbiosesClient.isFullBodyViewEntity(event.getEntity())) { event.setCanceled(true); return; }
            if (SymbiosesClient.isPossessingControllerEntity(event.getEntity())) { event.setCanceled(true); return; }
            if (!SymbiosesClient.headMode && !SymbiosesClient.roamingMode
                    && mc.f_91066_.m_92176_().m_90612_()
                    && SymbiosesClient.isBondedCameraEntity(event.getEntity())) { event.setCanceled(true); }
        }

        @SubscribeEvent public static void hidePlayerCameraBody(RenderPlayerEvent.Pre event) {
            Minecraft mc = Minecraft.m_91087_();
            if (SymbiosesClient.isLocalFullBodyHost(event.getEntity())) {
                event.setCanceled(true); return;
            }
            if (SymbiosesClient.isControllerRenderHidden(event.getEntity())) {
                event.setCanceled(true); return;
            }
            if (mc.f_91066_.m_92176_().m_90612_()
                    && SymbiosesClient.isFullBodyViewEntity(event.getEntity())) { event.setCanceled(true); return; }
            if (SymbiosesClient.isPossessingControllerEntity(event.getEntity())) {
                event.setCanceled(true); return;
            }
            // While bonded, the local controller's own body is hidden outside first person.
            if (SymbiosesClient.bonded && !SymbiosesClient.fullBodyController
                    && event.getEntity() == mc.f_91074_ && !mc.f_91066_.m_92176_().m_90612_()) {
                event.setCanceled(true); return;
            }
            if (!SymbiosesClient.headMode && !SymbiosesClient.roamingMode
                    && mc.f_91066_.m_92176_().m_90612_()
                    && SymbiosesClient.isBondedCameraEntity(event.getEntity())) { event.setCanceled(true); }
        }

        /**
         * HALF_FACE_HOSTS is keyed by controller id. The host's skin is drawn over the
         * controller's head.
         */
        @SubscribeEvent public static void renderHalfHostFace(RenderPlayerEvent.Post event) {
            Integer hostId = HALF_FACE_HOSTS.get(event.getEntity().m_19879_());
            if (hostId == null) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(hostId)
                    instanceof net.minecraft.client.player.AbstractClientPlayer host)) return;
            PoseStack pose = event.getPoseStack();
            pose.m_85836_();
            event.getRenderer().m_7200_().f_102808_.m_104299_(pose);
            ResourceLocation skin = host.m_108560_();
            VertexConsumer consumer = event.getMultiBufferSource()
                    .m_6299_(RenderType.m_110458_(skin));
            // On a 64-pixel skin, these UVs cover pixels 8 to 12 across and 8 to 16 down. The
            // second quad covers 40 to 44 across and sits 0.002 further out to avoid z-fighting.
            drawHalfFaceQuad(pose, consumer, event.getPackedLight(), -0.2515F, 0.125F, 0.125F, 0.1875F, 0.25F);
            drawHalfFaceQuad(pose, consumer, event.getPackedLight(), -0.2535F, 0.625F, 0.125F, 0.6875F, 0.25F);
            pose.m_85849_();
        }
    }

    private static void drawHalfFaceQuad(PoseStack pose, VertexConsumer consumer, int light,
            float z, float u0, float v0, float u1, float v1) {
        org.joml.Matrix4f matrix = pose.m_85850_().m_252922_();
        org.joml.Matrix3f normal = pose.m_85850_().m_252943_();
        // Quad spans x -0.25..0 and y -0.5..0 in head space, facing -Z.
        float left = -0.25F, right = 0.0F, top = -0.5F, bottom = 0.0F;
        consumer.m_252986_(matrix, left, bottom, z).m_6122_(255, 255, 255, 255).m_7421_(u0, v1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, right, bottom, z).m_6122_(255, 255, 255, 255).m_7421_(u1, v1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, right, top, z).m_6122_(255, 255, 255, 255).m_7421_(u1, v0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, left, top, z).m_6122_(255, 255, 255, 255).m_7421_(u0, v0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
    }

    private static void renderRoamingTendrils(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || ROAMING_TENDRILS.isEmpty()) return;
        long now = System.nanoTime();
        // Expired entries and entries whose host is no longer in the level are pruned before
        // drawing. This map is the only place that drops retracted tendrils.
        ROAMING_TENDRILS.entrySet().removeIf(tendrilEntry -> tendrilEntry.getValue().expiresAtNanos < now
                || mc.f_91073_.m_6815_(tendrilEntry.getKey()) == null);
        if (ROAMING_TENDRILS.isEmpty()) return;
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer tubes = buffers.m_6299_(RenderType.m_110446_(TENDRIL_TEXTURE));
        float partial = event.getPartialTick();
        for (Map.Entry<Integer, RoamingTendrilView> entry : ROAMING_TENDRILS.entrySet()) {
            Entity host = mc.f_91073_.m_6815_(entry.getKey());
            if (host == null) continue;
            double x = Mth.m_14139_(partial, host.f_19790_, host.m_20185_());
            double y = Mth.m_14139_(partial, host.f_19791_, host.m_20186_());
            double z = Mth.m_14139_(partial, host.f_19792_, host.m_20189_());
            float yaw = Mth.m_14189_(partial, host.f_19859_, host.m_146908_());
            double radians = Math.toRadians(yaw);
            Vec3 forward = new Vec3(-Math.sin(radians), 0, Math.cos(radians));
            Vec3 startWorld = new Vec3(x, y + host.m_20192_() * 0.7, z).m_82546_(forward.m_82490_(0.30));
            RoamingTendrilView view = entry.getValue();
            long age = Math.max(0L, now - view.startedAtNanos);
            double extension;
            // Extension grows with smoothstep 3r² - 2r³. At r = 0.25 it is 0.15625, and at r = 0.5
            // it is 0.5. The retract phase runs the same curve backwards and is clamped at r = 1,
            // so extension settles at 0 until the entry expires.
            if (age < view.travelNanos) {
                double raw = (double) age / view.travelNanos;
                extension = raw * raw * (3.0 - 2.0 * raw);
            } else if (age < view.travelNanos + view.holdNanos) {
                extension = 1.0;
            } else {
                double raw = Math.min(1.0, (double) (age - view.travelNanos - view.holdNanos)
                        / view.travelNanos);
                double eased = raw * raw * (3.0 - 2.0 * raw);
                extension = 1.0 - eased;
            }
            Vec3 extensionStart = view.fromTarget == null ? startWorld : view.fromTarget;
            Vec3 endWorld = extensionStart.m_82549_(view.target.m_82546_(extensionStart).m_82490_(extension));
            // Points are turned into camera-relative coordinates because the level-stage pose
            // stack is anchored at the camera.
            Vec3 start = startWorld.m_82546_(camera), end = endWorld.m_82546_(camera);
            Vec3 travel = end.m_82546_(start);
            // Quadratic Bezier control point at 48% of the span, lifted by 0.25 + 0.05 × length
            // and capped at 1.2. A 10-block tendril arcs up 0.75. Spans of 19 blocks or more use
            // the full 1.2.
            Vec3 control = start.m_82549_(travel.m_82490_(0.48)).m_82520_(0,
                    Math.min(1.2, 0.25 + travel.m_82553_() * 0.05), 0);
            Vec3 previous = start;
            for (int segment = 1; segment <= 6; segment++) {
                double t = segment / 6.0, u = 1 - t;
                Vec3 current = start.m_82490_(u * u).m_82549_(control.m_82490_(2 * u * t))
                        .m_82549_(end.m_82490_(t * t));
                drawRoamingTendrilTube(tubes, pose, previous, current,
                        LightTexture.f_173040_, view.color);
                previous = current;
            }
            if (!view.heldItem.m_41619_()) {
                pose.m_85836_();
                pose.m_85837_(end.f_82479_, end.f_82480_, end.f_82481_);
                if (view.swinging) {
                    // The held item rocks ±52° around the X axis. sin(now / 75 ms × π) repeats
                    // every 150 ms.
                    float swing = Mth.m_14031_((float) (now / 75_000_000.0 * Math.PI)) * 52.0F;
                    pose.m_252781_(Axis.f_252529_.m_252977_(swing));
                }
                if (view.heldItem.m_41720_() instanceof PickaxeItem
                        || view.heldItem.m_41720_() instanceof AxeItem
                        || view.heldItem.m_41720_() instanceof SwordItem) {
                    pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                }
                pose.m_252781_(Axis.f_252436_.m_252977_(45.0F));
                pose.m_85841_(0.825F, 0.825F, 0.825F);
                mc.m_91291_().m_269128_(view.heldItem, ItemDisplayContext.GROUND,
                        LightTexture.f_173040_, OverlayTexture.f_118083_, pose, buffers, mc.f_91073_, 0);
                pose.m_85849_();
            }
        }
        // The tendril render type is flushed here so its tubes are drawn before the next stage.
        buffers.m_109912_(RenderType.m_110446_(TENDRIL_TEXTURE));
    }

    /**
     * Draws a square tube of half-width 0.054, i.e. 0.108 across, as four quads.
     */
    private static void drawRoamingTendrilTube(VertexConsumer consumer, PoseStack pose,
            Vec3 from, Vec3 to, int light, int color) {
        Vec3 delta = to.m_82546_(from);
        // Near-zero segments are skipped because normalising them is undefined.
        if (delta.m_82556_() < 1.0E-6) return;
        Vec3 direction = delta.m_82541_();
        Vec3 axis1 = direction.m_82537_(new Vec3(0, 1, 0));
        // For vertical segments the cross product with up vanishes, so the X axis is used instead.
        if (axis1.m_82556_() < 1.0E-4) axis1 = direction.m_82537_(new Vec3(1, 0, 0));
        axis1 = axis1.m_82541_().m_82490_(0.054);
        Vec3 axis2 = direction.m_82537_(axis1).m_82541_().m_82490_(0.054);
        Vec3[] a = {from.m_82549_(axis1).m_82549_(axis2), from.m_82549_(axis1).m_82546_(axis2),
                from.m_82546_(axis1).m_82546_(axis2), from.m_82546_(axis1).m_82549_(axis2)};
        Vec3[] b = {to.m_82549_(axis1).m_82549_(axis2), to.m_82549_(axis1).m_82546_(axis2),
                to.m_82546_(axis1).m_82546_(axis2), to.m_82546_(axis1).m_82549_(axis2)};
        for (int face = 0; face < 4; face++) {
            // + binds tighter than &, so this is (face + 1) & 3, wrapping face 3 back to 0.
            int next = face + 1 & 3;
            Vec3 normal = a[next].m_82546_(a[face]).m_82537_(b[face].m_82546_(a[face])).m_82541_();
            roamingTubeVertex(consumer, pose, a[face], normal, 0, 0, light, color);
            roamingTubeVertex(consumer, pose, b[face], normal, 0, 1, light, color);
            roamingTubeVertex(consumer, pose, b[next], normal, 1, 1, light, color);
            roamingTubeVertex(consumer, pose, a[next], normal, 1, 0, light, color);
        }
    }

    private static void roamingTubeVertex(VertexConsumer consumer, PoseStack pose,
            Vec3 point, Vec3 normal, float u, float v, int light, int color) {
        int red = (color >> 16) & 255, green = (color >> 8) & 255, blue = color & 255;
        consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_,
                (float) point.f_82481_).m_6122_(red, green, blue, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), (float) normal.f_82479_,
                        (float) normal.f_82480_, (float) normal.f_82481_).m_5752_();
    }

    private record RoamingTendrilView(Vec3 target, Vec3 fromTarget, int color,
                                      long startedAtNanos, long travelNanos, long holdNanos,
                                      long expiresAtNanos, ItemStack heldItem, boolean swinging) {}

    private record PartialFormView(int mode, String slug, int color, long startedNanos) {}

    /**
     * Only the main hand is drawn, so side is always 1.
     */
    private static void renderHostArm(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity host = mc.f_91073_.m_6815_(bondedHostId);
        boolean right = event.getHand() == InteractionHand.MAIN_HAND;
        if (!right) return;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        float side = right ? 1.0F : -1.0F;
        // Swing transforms follow the vanilla first-person arm curve shape, driven by
        // possessionSwing.
        float swing = possessionSwing(event.getPartialTick());
        float root = (float) Math.sqrt(swing);
        float swingX = -0.15F * (float) Math.sin(root * Math.PI);
        float swingY = 0.20F * (float) Math.sin(root * Math.PI * 2.0F);
        float swingZ = -0.20F * (float) Math.sin(swing * Math.PI);
        pose.m_252880_(side * swingX, swingY, swingZ);
        pose.m_252781_(Axis.f_252436_.m_252977_(side * (float)
                Math.sin(root * Math.PI) * 35.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(side * (float)
                Math.sin(swing * swing * Math.PI) * -10.0F));
        pose.m_252880_(side * 0.82F, -0.60F, -0.71999997F);
        pose.m_252781_(Axis.f_252436_.m_252977_(side * 45.0F));
        pose.m_252880_(side * -1.0F, 3.6F, 3.5F);
        pose.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(200.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
        pose.m_252880_(side * 5.6F, 0.0F, 0.0F);
        if (host instanceof net.minecraft.client.player.AbstractClientPlayer player
                && mc.m_91290_().m_114382_(player) instanceof PlayerRenderer renderer) {
            if (right) renderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
            else renderer.m_117813_(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        } else if ((host instanceof Zombie || host instanceof Pillager || host instanceof Vindicator
                || host instanceof Evoker) && mc.f_91074_ != null) {
            var raw = mc.m_91290_().getSkinMap().get("default");
            if (raw instanceof PlayerRenderer armRenderer) {
                // The shared default player model is borrowed. Its part scales are set for the
                // host (1.5 for a zombie) and restored afterwards so other renders are unaffected.
                PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = armRenderer.m_7200_();
                float armX = model.f_102811_.f_233553_, armZ = model.f_102811_.f_233555_;
                float sleeveX = model.f_103375_.f_233553_, sleeveZ = model.f_103375_.f_233555_;
                float thickness = host instanceof Zombie ? 1.5F : 1.0F;
                model.f_102811_.f_233555_ = thickness; model.f_102811_.f_233553_ = thickness;
                model.f_103375_.f_233555_ = thickness; model.f_103375_.f_233553_ = thickness;
                armRenderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(), mc.f_91074_);
                model.f_102811_.f_233553_ = armX; model.f_102811_.f_233555_ = armZ;
                model.f_103375_.f_233553_ = sleeveX; model.f_103375_.f_233555_ = sleeveZ;
            }
        }
        pose.m_85849_();
    }

    /**
     * Linear 0..1 over 300 ms after the last swing start. It is 0 before any swing and once
     * finished.
     */
    private static float possessionSwing(float partialTick) {
        if (swingStartedNanos == 0L) return 0;
        float progress = (System.nanoTime() - swingStartedNanos) / 300_000_000.0F;
        if (progress >= 1.0F) return 0;
        return Math.max(0, progress);
    }

    private static void renderPossessionHotbar(GuiGraphics graphics, Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        int left = graphics.m_280182_() / 2 - 91, y = graphics.m_280206_() - 22;
        graphics.m_280168_().m_85836_();
        // Pushed to z 250 so it draws over the vanilla hotbar.
        graphics.m_280168_().m_252880_(0, 0, 250);
        graphics.m_280218_(WIDGETS, left, y, 0, 0, 182, 22);
        // The highlight moves 20 px per slot, one pixel left of the slot.
        int selected = roamingMode || mobHost ? mc.f_91074_.m_150109_().f_35977_ : playerHostSelected;
        graphics.m_280218_(WIDGETS, left - 1 + selected * 20, y - 1, 0, 22, 24, 22);
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = roamingMode || mobHost
                    ? mc.f_91074_.m_150109_().m_8020_(slot) : playerHostHotbar[slot];
            int x = left + 3 + slot * 20, itemY = graphics.m_280206_() - 19;
            graphics.m_280638_(mc.f_91074_, stack, x, itemY, slot);
            graphics.m_280370_(mc.f_91062_, stack, x, itemY);
        }
        graphics.m_280168_().m_85849_();
    }

    private static void renderHostFood(GuiGraphics graphics) {
        renderHostFood(graphics, playerHostFood);
    }

    /**
     * Ten icons drawn right to left, two points each. Food 7 gives three full icons, one half icon
     * and six empty ones.
     */
    private static void renderHostFood(GuiGraphics graphics, int foodLevel) {
        int right = graphics.m_280182_() / 2 + 91, y = graphics.m_280206_() - 39;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 300);
        for (int i = 0; i < 10; i++) {
            int x = right - 9 - i * 8;
            graphics.m_280218_(GUI_ICONS, x, y, 16, 27, 9, 9);
            int remaining = foodLevel - i * 2;
            if (remaining >= 2) graphics.m_280218_(GUI_ICONS, x, y, 52, 27, 9, 9);
            else if (remaining == 1) graphics.m_280218_(GUI_ICONS, x, y, 61, 27, 9, 9);
        }
        graphics.m_280168_().m_85849_();
    }

    private static void renderHostHearts(GuiGraphics graphics, LivingEntity host) {
        // At least one heart, ten per row, each row 10 px higher. Max health 30 gives 15 hearts on
        // two rows.
        int hearts = Math.max(1, (int) Math.ceil(host.m_21233_() / 2.0F));
        int health = Math.max(0, (int) Math.ceil(host.m_21223_()));
        int left = graphics.m_280182_() / 2 - 91, y = graphics.m_280206_() - 39;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 300);
        for (int i = 0; i < hearts; i++) {
            int x = left + i % 10 * 8, rowY = y - i / 10 * 10;
            graphics.m_280218_(GUI_ICONS, x, rowY, 16, 0, 9, 9);
            int remaining = health - i * 2;
            if (remaining >= 2) graphics.m_280218_(GUI_ICONS, x, rowY, 52, 0, 9, 9);
            else if (remaining == 1) graphics.m_280218_(GUI_ICONS, x, rowY, 61, 0, 9, 9);
        }
        graphics.m_280168_().m_85849_();
    }

    private static void renderHostArmor(GuiGraphics graphics, LivingEntity host) {
        int armor = Math.max(0, (int) Math.ceil(host.m_21230_()));
        if (armor <= 0) return;
        // Armor sits above all heart rows. Max health 30 gives two rows, so armor is drawn at
        // height - 59.
        int heartRows = Math.max(1, (int) Math.ceil(host.m_21233_() / 20.0F));
        int left = graphics.m_280182_() / 2 - 91;
        int y = graphics.m_280206_() - 39 - heartRows * 10;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 300);
        for (int i = 0; i < 10; i++) {
            int x = left + i * 8;
            graphics.m_280218_(GUI_ICONS, x, y, 16, 9, 9, 9);
            int remaining = armor - i * 2;
            if (remaining >= 2) graphics.m_280218_(GUI_ICONS, x, y, 34, 9, 9, 9);
            else if (remaining == 1) graphics.m_280218_(GUI_ICONS, x, y, 25, 9, 9, 9);
        }
        graphics.m_280168_().m_85849_();
    }

    private static final class SymbioteRenderer extends SilverfishRenderer {
        SymbioteRenderer(EntityRendererProvider.Context context) { super(context);
            m_115326_(new TintLayer(this)); }
    }

    /**
     * Draws the partial-form parts over a player. Mode 1 draws one pair of model parts and mode 2
     * another.
     */
    private static final class PartialTransformationLayer
            extends RenderLayer<net.minecraft.client.player.AbstractClientPlayer,
            PlayerModel<net.minecraft.client.player.AbstractClientPlayer>> {
        PartialTransformationLayer(
                RenderLayerParent<net.minecraft.client.player.AbstractClientPlayer,
                        PlayerModel<net.minecraft.client.player.AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers,
                int light, net.minecraft.client.player.AbstractClientPlayer player,
                float limbSwing, float limbSwingAmount, float partialTick,
                float age, float headYaw, float headPitch) {
            PartialFormView view = PARTIAL_FORMS.get(player.m_19879_());
            if (view == null || player.m_20145_()) return;
            ResourceLocation texture = partialTexture(view);
            boolean fallback = texture.equals(OVERLAY);
            // Only the fallback OVERLAY texture is tinted. Detailed textures are drawn with their
            // own colours.
            float red = fallback ? ((view.color >> 16) & 255) / 255.0F : 1.0F;
            float green = fallback ? ((view.color >> 8) & 255) / 255.0F : 1.0F;
            float blue = fallback ? (view.color & 255) / 255.0F : 1.0F;

            // A 350 ms pop: scale rises from 0.20 to 1.16 over the first 72%, then settles to 1.0.
            // At 175 ms, progress 0.5 gives about 0.867.
            float elapsed = (System.nanoTime() - view.startedNanos) / 350_000_000.0F;
            float progress = Mth.m_14036_(elapsed, 0.0F, 1.0F);
            float pop = progress < 0.72F
                    ? Mth.m_14179_(progress / 0.72F, 0.20F, 1.16F)
                    : Mth.m_14179_((progress - 0.72F) / 0.28F, 1.16F, 1.0F);

            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(texture));
            PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = m_117386_();
            if (view.mode == 1) {
                renderPoppingPart(model.f_102812_, pop, pose, consumer, light, red, green, blue);
                renderPoppingPart(model.f_102811_, pop, pose, consumer, light, red, green, blue);
            } else if (view.mode == 2) {
                renderPoppingPart(model.f_102814_, pop, pose, consumer, light, red, green, blue);
                renderPoppingPart(model.f_102813_, pop, pose, consumer, light, red, green, blue);
            }
        }

        /**
         * X and Z are widened 2.5% beyond Y so the shell covers the part. The part's scales are
         * restored because the model is shared.
         */
        private static void renderPoppingPart(ModelPart part, float scale, PoseStack pose,
                VertexConsumer consumer, int light, float red, float green, float blue) {
            float oldX = part.f_233553_, oldY = part.f_233554_, oldZ = part.f_233555_;
            float shell = scale * 1.025F;
            part.f_233553_ = shell;
            part.f_233554_ = scale;
            part.f_233555_ = shell;
            part.m_104306_(pose, consumer, light, OverlayTexture.f_118083_, red, green, blue, 1.0F);
            part.f_233553_ = oldX;
            part.f_233554_ = oldY;
            part.f_233555_ = oldZ;
        }
    }

    private static final class TintLayer extends RenderLayer<Silverfish, SilverfishModel<Silverfish>> {
        TintLayer(SymbioteRenderer renderer) { super(renderer); }

        @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, Silverfish entity,
                                     float limbSwing, float limbSwingAmount, float partialTick, float age,
                                     float headYaw, float headPitch) {
            int rgb = Symbioses.colorOf(entity.m_6095_());
            float r = ((rgb >> 16) & 255) / 255.0F, g = ((rgb >> 8) & 255) / 255.0F, b = (rgb & 255) / 255.0F;
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(OVERLAY));
            m_117386_().m_7695_(pose, consumer, light, OverlayTexture.f_118083_, r, g, b, 1.0F);
        }
    }

    /**
     * Renders the floating head plus eight tendrils back to the host.
     */
    private static final class SymbioteHeadRenderer extends EntityRenderer<SymbioteHeadEntity> {
        private final ModelPart head;
        private final ModelPart hat;

        SymbioteHeadRenderer(EntityRendererProvider.Context context) {
            super(context);
            ModelPart player = context.m_174023_(ModelLayers.f_171162_);
            head = player.m_171324_("head");
            hat = player.m_171324_("hat");
            this.f_114477_ = 0.0F;
        }

        @Override public void m_7392_(SymbioteHeadEntity entity, float yaw, float partialTick,
                                     PoseStack pose, MultiBufferSource buffers, int light) {
            Minecraft mc = Minecraft.m_91087_();
            // Tendrils are world-space wires, so they are drawn even from the head's own viewpoint.
            renderTendrils(entity, partialTick, pose, buffers, light);
            // In first person from this head, only the tendrils are drawn.
            if (mc.f_91066_.m_92176_().m_90612_() && headViewEntity() == entity) {
                return;
            }

            pose.m_85836_();
            pose.m_85837_(0, -0.25, 0);
            // Flipped on X and Y, then turned 180° plus yaw.
            pose.m_85841_(-1, -1, 1);
            pose.m_252781_(Axis.f_252436_.m_252977_(180 + yaw));
            head.f_104203_ = entity.m_146909_() * Mth.f_144833_;
            head.f_104204_ = 0;
            hat.f_104203_ = head.f_104203_;
            hat.f_104204_ = 0;

            ResourceLocation texture = headTexture(entity);
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(texture));
            head.m_104306_(pose, consumer, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
            hat.m_104306_(pose, consumer, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
            pose.m_85849_();
            super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        }

        /**
         * The pose is already at the head, so wire starts are taken relative to headWorld and wire
         * ends are relative to the head.
         */
        private void renderTendrils(SymbioteHeadEntity headEntity, float partialTick, PoseStack pose,
                                    MultiBufferSource buffers, int light) {
            Entity host = headEntity.m_9236_().m_6815_(headEntity.getHostEntityId());
            if (host == null) return;

            Vec3 headWorld = new Vec3(Mth.m_14139_(partialTick, headEntity.f_19790_, headEntity.m_20185_()),
                    Mth.m_14139_(partialTick, headEntity.f_19791_, headEntity.m_20186_()),
                    Mth.m_14139_(partialTick, headEntity.f_19792_, headEntity.m_20189_()));
            double hostX = Mth.m_14139_(partialTick, host.f_19790_, host.m_20185_());
            double hostY = Mth.m_14139_(partialTick, host.f_19791_, host.m_20186_());
            double hostZ = Mth.m_14139_(partialTick, host.f_19792_, host.m_20189_());
            float hostYaw = Mth.m_14189_(partialTick, host.f_19859_, host.m_146908_());
            double radians = Math.toRadians(hostYaw);
            Vec3 forward = new Vec3(-Math.sin(radians), 0, Math.cos(radians));
            Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_);

            float headYaw = Mth.m_14189_(partialTick, headEntity.f_19859_, headEntity.m_146908_());
            double headRadians = Math.toRadians(headYaw);
            Vec3 headForward = new Vec3(-Math.sin(headRadians), 0, Math.cos(headRadians));
            Vec3 headBack = headForward.m_82490_(-1.0);
            Vec3 headRight = new Vec3(headForward.f_82481_, 0, -headForward.f_82479_);
            Vec3 backCenter = new Vec3(hostX, hostY + host.m_20192_() * 0.72, hostZ).m_82546_(forward.m_82490_(0.27));

            VertexConsumer tubes = buffers.m_6299_(RenderType.m_110446_(TENDRIL_TEXTURE));
            // The "venom" slug uses near-black. Other slugs take their registered colour.
            int tendrilColor = "venom".equals(headEntity.getSymbioteType()) ? 0x050505
                    : Symbioses.colorOfSlug(headEntity.getSymbioteType());
            double[] side = {-0.24, -0.16, -0.08, -0.025, 0.025, 0.08, 0.16, 0.24};
            double[] height = {-0.16, 0.02, 0.14, -0.06, 0.10, -0.12, 0.05, 0.17};
            double[] headSide = {-0.20, -0.07, 0.07, 0.20, -0.20, -0.07, 0.07, 0.20};
            double[] headHeight = {-0.16, -0.18, -0.18, -0.16, 0.07, 0.10, 0.10, 0.07};

            for (int wire = 0; wire < 8; wire++) {
                Vec3 start = backCenter.m_82549_(right.m_82490_(side[wire])).m_82520_(0, height[wire], 0).m_82546_(headWorld);
                Vec3 end = headBack.m_82490_(0.265).m_82549_(headRight.m_82490_(headSide[wire])).m_82520_(0, headHeight[wire], 0);
                Vec3 travel = end.m_82546_(start);
                // Sag grows with distance: a 2-block wire dips 0.21 at its first control point.
                double slack = 0.10 + travel.m_82553_() * 0.055;
                Vec3 fan = right.m_82490_(side[wire] * 0.45);
                Vec3 control1 = start.m_82549_(travel.m_82490_(0.32)).m_82549_(fan).m_82520_(0, -slack, 0);
                Vec3 control2 = end.m_82549_(headBack.m_82490_(0.42));
                Vec3 previous = start;
                for (int segment = 1; segment <= 6; segment++) {
                    double t = segment / 6.0;
                    double u = 1.0 - t;
                    Vec3 current = start.m_82490_(u * u * u)
                            .m_82549_(control1.m_82490_(3.0 * u * u * t))
                            .m_82549_(control2.m_82490_(3.0 * u * t * t))
                            .m_82549_(end.m_82490_(t * t * t));
                    drawTendrilTube(tubes, pose, previous, current, light, tendrilColor);
                    previous = current;
                }
            }
        }

        private void drawTendrilTube(VertexConsumer consumer, PoseStack pose, Vec3 from, Vec3 to, int light, int color) {
            Vec3 direction = to.m_82546_(from).m_82541_();
            Vec3 axis1 = direction.m_82537_(new Vec3(0, 1, 0));
            if (axis1.m_82556_() < 1.0E-4) axis1 = direction.m_82537_(new Vec3(1, 0, 0));
            axis1 = axis1.m_82541_().m_82490_(0.054);
            Vec3 axis2 = direction.m_82537_(axis1).m_82541_().m_82490_(0.054);
            Vec3[] a = {from.m_82549_(axis1).m_82549_(axis2), from.m_82549_(axis1).m_82546_(axis2),
                    from.m_82546_(axis1).m_82546_(axis2), from.m_82546_(axis1).m_82549_(axis2)};
            Vec3[] b = {to.m_82549_(axis1).m_82549_(axis2), to.m_82549_(axis1).m_82546_(axis2),
                    to.m_82546_(axis1).m_82546_(axis2), to.m_82546_(axis1).m_82549_(axis2)};
            for (int face = 0; face < 4; face++) {
                int next = face + 1 & 3;
                Vec3 normal = a[next].m_82546_(a[face]).m_82537_(b[face].m_82546_(a[face])).m_82541_();
                tubeVertex(consumer, pose, a[face], normal, 0, 0, light, color);
                tubeVertex(consumer, pose, b[face], normal, 0, 1, light, color);
                tubeVertex(consumer, pose, b[next], normal, 1, 1, light, color);
                tubeVertex(consumer, pose, a[next], normal, 1, 0, light, color);
            }
        }

        private void tubeVertex(VertexConsumer consumer, PoseStack pose, Vec3 point, Vec3 normal, float u, float v, int light, int color) {
            int red = (color >> 16) & 255, green = (color >> 8) & 255, blue = color & 255;
            consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                    .m_6122_(red, green, blue, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(pose.m_85850_().m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_).m_5752_();
        }

        /**
         * Resolution order: the detailed "2" texture, then the standard one, then VENOM_HEAD.
         */
        private ResourceLocation headTexture(SymbioteHeadEntity entity) {
            String slug = entity.getSymbioteType();
            if ("death_angel".equals(slug)) {
                slug = "deathangel";
            }
            ResourceLocation detailed = new ResourceLocation("fsang", "textures/models/skin/symbiote_" + slug + "2.png");
            if (Minecraft.m_91087_().m_91098_().m_213713_(detailed).isPresent()) return detailed;
            ResourceLocation standard = new ResourceLocation("fsang", "textures/models/skin/symbiote_" + slug + ".png");
            return Minecraft.m_91087_().m_91098_().m_213713_(standard).isPresent() ? standard : VENOM_HEAD;
        }

        @Override public ResourceLocation m_5478_(SymbioteHeadEntity entity) { return headTexture(entity); }
    }
}
