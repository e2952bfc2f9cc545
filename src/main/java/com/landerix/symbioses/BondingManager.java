/*
 * Runs the server side of symbiote bonding and carries its state to clients over one channel of
 * record messages encoded by reflection. An attack by a power-holding player in a symbiote shape
 * creates a Bond in BONDS, keyed by the controller's UUID. Each server tick then moves controller
 * or host, sends integrity, host state and flight visuals, drains Phenethylamine and counts down
 * sonic exposure, while client messages switch manual control, partial forms, head, roaming,
 * full-body and half-face modes. unbond reverses whichever of those modes are on and is reached
 * from death, logout, host loss, the sonic countdown and commands. Counters live under the
 * player's persisted tag so they outlive respawn; free symbiotes drain a death bar, and captives
 * in CAPTURES are held at a meteor or container until punched free.
 */
package com.landerix.symbioses;

import com.landerix.symbioses.mixin.LivingEntityAccessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.NoteBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.threetag.palladium.entity.PalladiumPlayerExtension;
import net.threetag.palladium.power.SuperpowerUtil;

/**
 * Server half of the mod: bonds between a symbiote player and its host, the symbiote's life bars,
 * its captures, and the network channel that carries each result to the client setters.
 */
@Mod.EventBusSubscriber(modid = Symbioses.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BondingManager {
    /**
     * Both acceptance predicates compare the remote side's protocol string with "1", so changing
     * it on one side alone makes the channel refuse the other.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Symbioses.MOD_ID, "main"), () -> "1", "1"::equals, "1"::equals);
    /**
     * Granted whenever symbiote power is granted or restored; in attack, a host holding any
     * superpower other than this one gets the adaptive power prompt.
     */
    private static final ResourceLocation NATURAL_POWER = new ResourceLocation("fsang_secondary", "symbiote_natural");
    /**
     * All but CAPTURED are keys in the tag returned by saved(player); CAPTURED is written on a
     * container stack's own tag and holds the captive's UUID.
     */
    private static final String MORPH = "SymbiosesMorph", PHENETHYLAMINE = "SymbiosesPhenethylamine",
            DEATH_BAR = "SymbiosesDeathBar", ARCHIVE_ELIGIBLE = "SymbiosesArchiveEligible",
            ARCHIVE_SNAPSHOT = "SymbiosesArchiveSnapshot", CAPTURED = "SymbiosesCaptured";
    /** Keyed by the controller's UUID; the voice plugin reads it from the voice-chat thread. */
    private static final Map<UUID, Bond> BONDS = new ConcurrentHashMap<>();
    /**
     * Keyed by the captive's UUID. An entry blocks bonding, bottling and death-bar decay for that
     * player, and it is removed when integrity reaches 0 or by returnOriginalBody.
     */
    private static final Map<UUID, Capture> CAPTURES = new HashMap<>();
    /**
     * A copy of every inventory slot, taken by beginShapeInventoryProtection and consumed by
     * finishShapeInventoryProtection.
     */
    private static final Map<UUID, List<ItemStack>> PROTECTED_INVENTORIES = new HashMap<>();
    /** The archive image parts each player has sent so far. */
    private static final Map<UUID, ByteArrayOutputStream> ARCHIVE_PARTS = new HashMap<>();
    /**
     * Leaves room under the payload limit for the name, snapshot number, flags and presence flags
     * sent with each part.
     */
    private static final int ARCHIVE_PART = 30000;
    /** Last rule values sent to each player, so a change is sent once. */
    private static final Map<UUID, List<Boolean>> SENT_RULES = new HashMap<>();
    /**
     * Discriminator for the next registered message; it grows by one per registration, so a
     * message's index depends on where it is registered in registerNetwork.
     */
    private static int messageIndex;
    /**
     * Counts END-phase server ticks; the death bar drains when it is a multiple of 20, and sonic
     * deadlines are measured against it.
     */
    private static long serverTicks;

    /**
     * The controller's key state, carried nested inside Controls and passed on unchanged to a
     * player host inside HostControls.
     */
    public record ControlPacket(boolean forward, boolean back, boolean left, boolean right, boolean jump,
                                boolean sneak, boolean sprint, boolean attack, boolean use, boolean adaptiveFlying) {
        /**
         * Every key released.
         */
        public static final ControlPacket IDLE =
                new ControlPacket(false, false, false, false, false, false, false, false, false, false);
    }

    /**
     * A null recipient means the host is not a player; voiceRoute returns no route at all for a
     * missing, roaming or full-body bond.
     */
    public record VoiceRoute(UUID recipientPlayerId) {}

    private BondingManager() {}

    /**
     * Mutable state of one bond; BONDS holds at most one per controller, and attack refuses a
     * target or attacker already in any bond.
     */
    private static final class Bond {
        final ServerPlayer controller;
        final LivingEntity host;
        final String slug;
        /**
         * symbioteMode starts true and is changed only by the client's AdaptivePowerChoice
         * message.
         */
        boolean manual, headMode, roaming, anchored, fullBody, halfFace, symbioteMode = true;
        /**
         * partial cycles 0, 1, 2; integrity starts at -1 so the first sendIntegrity always sends;
         * ticks counts ticks since bonding and paces the per-minute drain and the per-second sonic
         * countdown.
         */
        int partial, integrity = -1, sonicCounter, miningTicks, ticks;
        /**
         * Set only while head mode is on; toggleHead and unbond remove the entity.
         */
        SymbioteHeadEntity head;
        /**
         * The entity a roaming tendril is holding and the block it is mining; leaving roaming
         * clears both.
         */
        Entity grab;
        BlockPos miningPos;
        /**
         * lastAttack and lastUse keep the previous Controls message's hand keys so a held key acts
         * once; flying keeps the host's flight state from the last tick.
         */
        boolean tendrilItem, lastAttack, lastUse, flying;
        /**
         * Server tick at which sonic exposure ends; -1 means no exposure.
         */
        long sonicUntil = -1;
        /**
         * Text of the last HostState sent; the empty start makes the first state always differ and
         * be sent.
         */
        String hostState = "";

        Bond(ServerPlayer controller, LivingEntity host, String slug) {
            this.controller = controller;
            this.host = host;
            this.slug = slug;
        }
    }

    /** A meteor holds its block position; a container holds none and follows its stack. */
    private static final class Capture {
        /**
         * Null for a container capture, which tickCapture tracks through the stack instead.
         */
        final BlockPos meteor;
        /**
         * integrity drops 5 or 10 per punch; mode -1 matches none of the modes tickCapture finds
         * (0, 1, 2), so the first located anchor is always sent.
         */
        int integrity = 100, mode = -1, anchor = -2;

        Capture(BlockPos meteor) { this.meteor = meteor; }
    }

    // Server-to-client messages, one per client setter.
    record BondCamera(int entityId, boolean mob) {}
    /**
     * Host value ratio as a whole percentage, from sendIntegrity.
     */
    record HostIntegrity(int integrity) {}
    record DeathBar(int amount, boolean visible) {}
    record BeingPossessed(boolean value, int controllerId) {}
    record ControllerRenderHidden(int entityId, boolean hidden) {}
    record AdaptivePowerMode(boolean symbioteMode) {}
    /**
     * Copies of the host's nine hotbar stacks; the list is encoded as a count followed by the
     * stacks.
     */
    record HostState(List<ItemStack> hotbar, int selected, int food, float attackStrength) {}
    record ManualControl(boolean active) {}
    /**
     * Mode 0 clears the form; unbond sends 0 when a form was on.
     */
    record PartialForm(int hostId, int mode, String slug, int color) {}
    record HostControls(boolean active, ControlPacket controls, float yaw, float pitch) {}
    record PlacementSound(ResourceLocation sound, float volume, float pitch) {}
    record ConfirmedAttack() {}
    record PossessedBody(double x, double y, double z, float yaw, float pitch) {}
    record RemoteFlightVisual(boolean active, float boost, boolean moving) {}
    record HeadMode(boolean active, int entityId) {}
    record RoamingMode(boolean active) {}
    record HostAnchored(boolean anchored) {}
    /**
     * retractTendril sends travelMs -1 with a zero target and empty item; callers that keep a
     * tendril out pass holdMs -1, and item pickup passes 100.
     */
    record RoamingTendril(int hostId, Vec3 target, int color, int travelMs, int holdMs, ItemStack item, boolean swinging) {}
    record FullBodyState(boolean active, boolean controllerRole, int controllerId) {}
    record HalfFaceState(int controllerId, int hostId, boolean active) {}
    record Phenethylamine(int amount, boolean visible) {}
    record SaveArchiveImage(String playerName, int snapshot) {}
    record RemorphedBlocked(boolean blocked) {}
    record SafetyArchiveDisabled(boolean disabled) {}
    record SonicExposure(boolean active, int color) {}
    /**
     * Seconds left of the sonic countdown, from 5 down; 0 is also sent when exposure ends without
     * unbonding.
     */
    record UnbondCounter(int count) {}
    /**
     * Modes 0 to 2 as set by trapInMeteor and tickCapture; mode 3 with entity -1 is sent when a
     * capture ends.
     */
    record CapturedCamera(int mode, int entityId) {}
    record ContainerIntegrity(int integrity) {}

    // Client-to-server messages, one per send method.
    record Controls(ControlPacket controls, float dx, float dy, float yaw, float pitch, Vec3 flightMotion) {}
    record TakeControlToggle() {}
    record PartialFormToggle() {}
    record EatHost() {}
    record HostHeal() {}
    record EvokerAbility(int ability) {}
    record AdaptivePowerChoice(boolean symbioteMode) {}
    record SelectedSlot(int slot) {}
    record HeadModeToggle() {}
    record HeadChomp() {}
    record RoamingModeToggle() {}
    record AnchorRelease() {}
    record RoamingMining(boolean active, BlockPos pos) {}
    record RoamingItem(int entityId) {}
    record RoamingGrab(int entityId, boolean active) {}
    record RoamingHeldItem(boolean has) {}
    record FullSymbioteToggle() {}
    record HalfFaceToggle() {}
    record InventoryArchiveTick() {}
    /**
     * One slice of the image; last is true only on the final slice, which makes archiveImage write
     * the file.
     */
    record InventoryArchiveImage(String playerName, int snapshot, byte[] png, boolean last) {}
    record CapturedPunch() {}

    /**
     * Each toClient or toServer call takes the next index, so the two ends must register the same
     * messages in the same order; inserting one in the middle shifts every later index.
     */
    public static void registerNetwork() {
        toClient(BondCamera.class, m -> SymbiosesClient.setBondCamera(m.entityId(), m.mob()));
        toClient(HostIntegrity.class, m -> SymbiosesClient.setHostIntegrity(m.integrity()));
        toClient(DeathBar.class, m -> SymbiosesClient.setDeathBar(m.amount(), m.visible()));
        toClient(BeingPossessed.class, m -> SymbiosesClient.setBeingPossessed(m.value(), m.controllerId()));
        toClient(ControllerRenderHidden.class, m -> SymbiosesClient.setControllerRenderHidden(m.entityId(), m.hidden()));
        toClient(AdaptivePowerMode.class, m -> SymbiosesClient.setAdaptiveSymbiotePowerMode(m.symbioteMode()));
        toClient(HostState.class, m -> SymbiosesClient.updateHostState(m.hotbar(), m.selected(), m.food(), m.attackStrength()));
        toClient(ManualControl.class, m -> SymbiosesClient.setManualSymbioteControl(m.active()));
        toClient(PartialForm.class, m -> SymbiosesClient.setPartialForm(m.hostId(), m.mode(), m.slug(), m.color()));
        toClient(HostControls.class, m -> SymbiosesClient.updateHostControls(m.active(), m.controls(), m.yaw(), m.pitch()));
        toClient(PlacementSound.class, m -> SymbiosesClient.playPlacementSound(m.sound(), m.volume(), m.pitch()));
        toClient(ConfirmedAttack.class, m -> SymbiosesClient.serverConfirmedAttack());
        toClient(PossessedBody.class, m -> SymbiosesClient.applyPossessedBody(m.x(), m.y(), m.z(), m.yaw(), m.pitch()));
        toClient(RemoteFlightVisual.class, m -> SymbiosesClient.setRemoteFlightVisual(m.active(), m.boost(), m.moving()));
        toClient(HeadMode.class, m -> SymbiosesClient.setHeadMode(m.active(), m.entityId()));
        toClient(RoamingMode.class, m -> SymbiosesClient.setRoamingMode(m.active()));
        toClient(HostAnchored.class, m -> SymbiosesClient.setHostAnchored(m.anchored()));
        toClient(RoamingTendril.class, m -> SymbiosesClient.showRoamingTendril(m.hostId(), m.target(), m.color(),
                m.travelMs(), m.holdMs(), m.item(), m.swinging()));
        toClient(FullBodyState.class, m -> SymbiosesClient.setFullBodyState(m.active(), m.controllerRole(), m.controllerId()));
        toClient(HalfFaceState.class, m -> SymbiosesClient.setHalfFaceState(m.controllerId(), m.hostId(), m.active()));
        toClient(Phenethylamine.class, m -> SymbiosesClient.setPhenethylamine(m.amount(), m.visible()));
        toClient(SaveArchiveImage.class, m -> SymbiosesClient.saveInventoryArchiveImage(m.playerName(), m.snapshot()));
        toClient(RemorphedBlocked.class, m -> SymbiosesClient.setRemorphedBlocked(m.blocked()));
        toClient(SafetyArchiveDisabled.class, m -> SymbiosesClient.setSafetyArchiveDisabled(m.disabled()));
        toClient(SonicExposure.class, m -> SymbiosesClient.setSonicExposure(m.active(), m.color()));
        toClient(UnbondCounter.class, m -> SymbiosesClient.setUnbondCounter(m.count()));
        toClient(CapturedCamera.class, m -> SymbiosesClient.setCapturedCamera(m.mode(), m.entityId()));
        toClient(ContainerIntegrity.class, m -> SymbiosesClient.showContainerIntegrity(m.integrity()));

        toServer(Controls.class, BondingManager::controls);
        // ManualControl also reports true while a partial form is on, because controls grants
        // hands or body in partial modes 1 and 2 even without manual.
        toServer(TakeControlToggle.class, (m, player) -> bondOf(player, bond -> {
            bond.manual = !bond.manual;
            toPlayer(bond.controller, new ManualControl(bond.manual || bond.partial != 0));
        }));
        toServer(PartialFormToggle.class, (m, player) -> bondOf(player, bond -> {
            // Cycles 0 to 1 to 2 and back to 0; for example 2 becomes (2 + 1) % 3 = 0.
            bond.partial = (bond.partial + 1) % 3;
            // Sent to the host and everyone tracking it, so every client draws the same form.
            toEveryone(bond.host, new PartialForm(bond.host.m_19879_(), bond.partial, bond.slug, Symbioses.colorOfSlug(bond.slug)));
            toPlayer(bond.controller, new ManualControl(bond.manual || bond.partial != 0));
        }));
        toServer(EatHost.class, (m, player) -> bondOf(player, bond -> {
            bond.host.m_6469_(player.m_269291_().m_269075_(player), 6);
            player.m_5634_(6);
        }));
        toServer(HostHeal.class, (m, player) -> bondOf(player, bond -> {
            // Spends one bar per heal, for example 3 bars become 2; at 0 the controller only gets
            // the message and the host is untouched.
            int bars = saved(player).m_128451_(PHENETHYLAMINE);
            if (bars <= 0) {
                player.m_5661_(Component.m_237113_("You have no Phenethylamine left to heal your host"), true);
                return;
            }
            setPhenethylamine(player, bars - 1);
            bond.host.m_5634_(6);
        }));
        toServer(EvokerAbility.class, BondingManager::evokerAbility);
        toServer(AdaptivePowerChoice.class, (m, player) -> bondOf(player, bond -> bond.symbioteMode = m.symbioteMode()));
        toServer(SelectedSlot.class, (m, player) -> bondOf(player, bond -> {
            // Only player hosts have a hotbar here; slots outside 0 to 8 are ignored.
            if (!(bond.host instanceof ServerPlayer host) || m.slot() < 0 || m.slot() >= 9) return;
            host.m_150109_().f_35977_ = m.slot();
            // The host's own client is told the slot too, so both ends agree on what the host
            // holds.
            host.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(m.slot()));
        }));
        toServer(HeadModeToggle.class, (m, player) -> bondOf(player, BondingManager::toggleHead));
        toServer(HeadChomp.class, (m, player) -> bondOf(player, BondingManager::headChomp));
        toServer(RoamingModeToggle.class, (m, player) -> bondOf(player, BondingManager::toggleRoaming));
        toServer(AnchorRelease.class, (m, player) -> bondOf(player, bond -> {
            // The tendril is retracted even when the host was not anchored.
            if (bond.anchored) setAnchored(bond, false);
            retractTendril(bond);
        }));
        toServer(RoamingMining.class, BondingManager::roamingMining);
        toServer(RoamingItem.class, BondingManager::roamingItem);
        toServer(RoamingGrab.class, BondingManager::roamingGrab);
        toServer(RoamingHeldItem.class, (m, player) -> bondOf(player, bond -> {
            bond.tendrilItem = m.has();
            // Resends the anchoring tendril so its item matches the new held state, only while
            // roaming and anchored.
            if (bond.roaming && bond.anchored) showTendril(bond, bond.controller.m_20182_(), 250, -1, false);
        }));
        toServer(FullSymbioteToggle.class, (m, player) -> bondOf(player, BondingManager::toggleFullBody));
        toServer(HalfFaceToggle.class, (m, player) -> bondOf(player, bond -> {
            // Half face needs full body and a player host; toggleFullBody clears it when full body
            // ends.
            if (!bond.fullBody || !(bond.host instanceof Player)) return;
            bond.halfFace = !bond.halfFace;
            toEveryone(bond.host, new HalfFaceState(player.m_19879_(), bond.host.m_19879_(), bond.halfFace));
        }));
        toServer(InventoryArchiveTick.class, (m, player) -> archiveTick(player));
        toServer(InventoryArchiveImage.class, BondingManager::archiveImage);
        toServer(CapturedPunch.class, (m, player) -> capturedPunch(player));
    }

    /**
     * The setter runs through enqueueWork on the main thread rather than the network thread, and
     * the direction restricts the message to server-to-client.
     */
    private static <M extends Record> void toClient(Class<M> type, Consumer<M> setter) {
        CHANNEL.registerMessage(messageIndex++, type, BondingManager::encode, buffer -> decode(type, buffer),
                (message, context) -> {
                    context.get().enqueueWork(() -> setter.accept(message));
                    context.get().setPacketHandled(true);
                }, java.util.Optional.of(net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * A message without a sender is dropped; otherwise the handler runs through enqueueWork with
     * the sending player, which is how each handler finds whose bond to act on.
     */
    private static <M extends Record> void toServer(Class<M> type, BiConsumer<M, ServerPlayer> handler) {
        CHANNEL.registerMessage(messageIndex++, type, BondingManager::encode, buffer -> decode(type, buffer),
                (message, context) -> {
                    NetworkEvent.Context network = context.get();
                    network.enqueueWork(() -> {
                        if (network.getSender() != null) handler.accept(message, network.getSender());
                    });
                    network.setPacketHandled(true);
                }, java.util.Optional.of(net.minecraftforge.network.NetworkDirection.PLAY_TO_SERVER));
    }

    /** Every message is a record; its components are written in order, each behind a presence flag. */
    private static void encode(Record message, FriendlyByteBuf buffer) {
        // getRecordComponents returns components in declaration order, the same order decode reads
        // them back.
        for (RecordComponent component : message.getClass().getRecordComponents()) {
            try {
                write(buffer, component.getAccessor().invoke(message));
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    /**
     * The flag comes first and a null value writes nothing after it; for example HostIntegrity(57)
     * writes a true flag then the int 57. Types not listed here and not records write only the
     * flag.
     */
    private static void write(FriendlyByteBuf buffer, Object value) {
        buffer.writeBoolean(value != null);
        if (value instanceof Integer number) buffer.writeInt(number);
        else if (value instanceof Boolean flag) buffer.writeBoolean(flag);
        else if (value instanceof Float number) buffer.writeFloat(number);
        else if (value instanceof Double number) buffer.writeDouble(number);
        else if (value instanceof String text) buffer.m_130070_(text);
        else if (value instanceof ItemStack stack) buffer.m_130055_(stack);
        else if (value instanceof ResourceLocation id) buffer.m_130085_(id);
        else if (value instanceof BlockPos pos) buffer.m_130064_(pos);
        else if (value instanceof byte[] bytes) buffer.m_130087_(bytes);
        else if (value instanceof Vec3 vector) {
            // Read back as three doubles in the same x, y, z order.
            buffer.writeDouble(vector.f_82479_).writeDouble(vector.f_82480_).writeDouble(vector.f_82481_);
        } else if (value instanceof List<?> stacks) {
            // Lists are taken to hold ItemStacks: a count, then each stack, matching read.
            buffer.writeInt(stacks.size());
            for (Object stack : stacks) buffer.m_130055_((ItemStack) stack);
        } else if (value instanceof Record nested) encode(nested, buffer);
    }

    /**
     * A record's canonical constructor takes its components in declaration order, so the collected
     * types select it and the read values fill it.
     */
    private static <M> M decode(Class<M> type, FriendlyByteBuf buffer) {
        RecordComponent[] components = type.getRecordComponents();
        Object[] values = new Object[components.length];
        Class<?>[] types = new Class<?>[components.length];
        for (int index = 0; index < components.length; index++) {
            types[index] = components[index].getType();
            values[index] = read(buffer, types[index]);
        }
        try {
            return type.getDeclaredConstructor(types).newInstance(values);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static Object read(FriendlyByteBuf buffer, Class<?> type) {
        // Checked before the type, so any reference component sent as null comes back null, for
        // example a Controls with no flightMotion.
        if (!buffer.readBoolean()) return null;
        if (type == int.class) return buffer.readInt();
        if (type == boolean.class) return buffer.readBoolean();
        if (type == float.class) return buffer.readFloat();
        if (type == double.class) return buffer.readDouble();
        if (type == String.class) return buffer.m_130277_();
        if (type == ItemStack.class) return buffer.m_130267_();
        if (type == ResourceLocation.class) return buffer.m_130281_();
        if (type == BlockPos.class) return buffer.m_130135_();
        if (type == byte[].class) return buffer.m_130052_();
        if (type == Vec3.class) return new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        // Any List component is read as a list of ItemStacks, which is all write puts in one.
        if (type == List.class) {
            List<ItemStack> stacks = new ArrayList<>();
            for (int count = buffer.readInt(); count > 0; count--) stacks.add(buffer.m_130267_());
            return stacks;
        }
        // Anything else is taken as a nested record, for example the ControlPacket inside Controls
        // or HostControls.
        return decode(type, buffer);
    }

    private static void toPlayer(ServerPlayer player, Object message) {
        // Only that player's client receives it.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    private static void toEveryone(Entity entity, Object message) {
        // Goes to every client tracking the entity and, when the entity is a player, to that
        // player as well.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    /**
     * Client-side entry point; the key booleans are bundled into one ControlPacket and the rest
     * travel beside it.
     */
    public static void sendControls(boolean forward, boolean back, boolean left, boolean right, boolean jump,
            boolean sneak, boolean sprint, boolean attack, boolean use, float dx, float dy, float yaw, float pitch,
            boolean adaptiveFlying, Vec3 flightMotion) {
        CHANNEL.sendToServer(new Controls(new ControlPacket(forward, back, left, right, jump, sneak, sprint, attack, use,
                adaptiveFlying), dx, dy, yaw, pitch, flightMotion));
    }

    public static void sendTakeControlToggle() { CHANNEL.sendToServer(new TakeControlToggle()); }
    public static void sendPartialFormToggle() { CHANNEL.sendToServer(new PartialFormToggle()); }
    public static void sendEatHost() { CHANNEL.sendToServer(new EatHost()); }
    public static void sendHostHeal() { CHANNEL.sendToServer(new HostHeal()); }
    public static void sendEvokerAbility(int ability) { CHANNEL.sendToServer(new EvokerAbility(ability)); }
    public static void sendAdaptivePowerMode(boolean symbioteMode) { CHANNEL.sendToServer(new AdaptivePowerChoice(symbioteMode)); }
    public static void sendSelectedSlot(int slot) { CHANNEL.sendToServer(new SelectedSlot(slot)); }
    public static void sendHeadModeToggle() { CHANNEL.sendToServer(new HeadModeToggle()); }
    public static void sendHeadChomp() { CHANNEL.sendToServer(new HeadChomp()); }
    public static void sendRoamingModeToggle() { CHANNEL.sendToServer(new RoamingModeToggle()); }
    public static void sendAnchorReleaseRequest() { CHANNEL.sendToServer(new AnchorRelease()); }
    public static void sendRoamingMining(boolean active, BlockPos pos) { CHANNEL.sendToServer(new RoamingMining(active, pos)); }
    public static void sendRoamingItem(int entityId) { CHANNEL.sendToServer(new RoamingItem(entityId)); }
    public static void sendRoamingGrab(int entityId, boolean active) { CHANNEL.sendToServer(new RoamingGrab(entityId, active)); }
    public static void sendRoamingHeldItem(boolean has) { CHANNEL.sendToServer(new RoamingHeldItem(has)); }
    public static void sendFullSymbioteToggle() { CHANNEL.sendToServer(new FullSymbioteToggle()); }
    public static void sendHalfFaceToggle() { CHANNEL.sendToServer(new HalfFaceToggle()); }
    public static void sendInventoryArchiveTick() { CHANNEL.sendToServer(new InventoryArchiveTick()); }
    public static void sendCapturedPunch() { CHANNEL.sendToServer(new CapturedPunch()); }

    /** A server refuses a client payload over 32,767 bytes, so the image goes in parts. */
    public static void sendInventoryArchiveImage(String playerName, int snapshot, byte[] png) {
        // The from == 0 test sends one part even for an empty image. For 70000 bytes the parts are
        // 0 to 30000, 30000 to 60000 and 60000 to 70000, and only the last has 60000 + 30000 >=
        // 70000, so only it is flagged last.
        for (int from = 0; from == 0 || from < png.length; from += ARCHIVE_PART) {
            CHANNEL.sendToServer(new InventoryArchiveImage(playerName, snapshot,
                    Arrays.copyOfRange(png, from, Math.min(png.length, from + ARCHIVE_PART)), from + ARCHIVE_PART >= png.length));
        }
    }

    /**
     * Looks the player up as a controller only, so messages from a host or an unbonded player do
     * nothing.
     */
    private static void bondOf(ServerPlayer controller, Consumer<Bond> action) {
        Bond bond = BONDS.get(controller.m_20148_());
        if (bond != null) action.accept(bond);
    }

    /**
     * Linear scan matching either role by identity; returns null when the entity is in no bond.
     */
    private static Bond bondWith(Entity entity) {
        for (Bond bond : BONDS.values()) {
            if (bond.controller == entity || bond.host == entity) return bond;
        }
        return null;
    }

    /** The part of the persistent data that Forge copies to the new player on respawn. */
    private static CompoundTag saved(Player player) {
        // Creates the persisted compound on first use so that writes land in the part copied on
        // respawn.
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(Player.PERSISTED_NBT_TAG)) data.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        return data.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * Any non-empty MORPH string counts as holding the power; returnOriginalBody removes the key.
     */
    private static boolean holdsPower(Player player) { return !saved(player).m_128461_(MORPH).isEmpty(); }

    /** "symbioses:death_angel_symbiote" gives "death_angel". */
    private static String slugOf(Player player) {
        String morph = saved(player).m_128461_(MORPH);
        // With no colon, indexOf gives -1 and the substring starts at 0, so the whole id is kept
        // before "_symbiote" is removed.
        return morph.substring(morph.indexOf(':') + 1).replace("_symbiote", "");
    }

    /**
     * The shape API is reached by reflection so the mod still loads without it; a missing class, a
     * failed call or a shape that is not a living entity all give false, and true needs the
     * shape's entity type id to be in this mod's namespace.
     */
    private static boolean inSymbiosesShape(Player player) {
        try {
            Object shape = Class.forName("tocraft.walkers.api.PlayerShape").getMethod("getCurrentShape", Player.class)
                    .invoke(null, player);
            ResourceLocation id = shape instanceof LivingEntity living ? ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_()) : null;
            return id != null && Symbioses.MOD_ID.equals(id.m_135827_());
        } catch (ReflectiveOperationException | LinkageError exception) {
            return false;
        }
    }

    /**
     * Bonding needs a server player holding the power, in a symbiote shape, not already bonded or
     * captured, hitting a living target that is in no bond and is a player, zombie, villager or
     * illager.
     */
    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof LivingEntity target)) return;
        if (!holdsPower(player) || !inSymbiosesShape(player) || bondWith(player) != null
                || CAPTURES.containsKey(player.m_20148_()) || bondWith(target) != null) return;
        if (!(target instanceof Player || target instanceof Zombie || target instanceof Villager
                || target instanceof AbstractIllager)) return;
        // The hit is cancelled so it has no other effect.
        event.setCanceled(true);
        Bond bond = new Bond(player, target, slugOf(player));
        BONDS.put(player.m_20148_(), bond);
        player.m_6842_(true);
        toPlayer(player, new BondCamera(target.m_19879_(), !(target instanceof Player)));
        // Bond integrity is -1 at this point, so this always sends the first percentage.
        sendIntegrity(bond);
        // The bar is reset to 100 and sent hidden; tickDeathBar skips bonded players, so it stays
        // at 100 until unbonding.
        toPlayer(player, new DeathBar(100, false));
        saved(player).m_128405_(DEATH_BAR, 100);
        if (target instanceof ServerPlayer host) {
            toPlayer(host, new BeingPossessed(true, player.m_19879_()));
            // The adaptive power prompt goes only to controllers whose player host holds some
            // superpower besides the natural one.
            if (SuperpowerUtil.getSuperpowerIds(host).stream().anyMatch(id -> !id.equals(NATURAL_POWER))) {
                toPlayer(player, new AdaptivePowerMode(bond.symbioteMode));
            }
        }
        // Every tracking client, the controller's included, stops drawing the controller.
        toEveryone(player, new ControllerRenderHidden(player.m_19879_(), true));
    }

    /**
     * Finds the bond from either role, so a host can end it too; returns false when there is none,
     * and reverses only the modes whose flags are set.
     */
    public static boolean unbond(ServerPlayer player, boolean notify) {
        Bond bond = bondWith(player);
        if (bond == null) return false;
        // The bond leaves BONDS before teardown, so bondWith and the voice queries stop reporting
        // it at once.
        BONDS.remove(bond.controller.m_20148_());
        ServerPlayer controller = bond.controller;
        int hostId = bond.host.m_19879_();
        if (bond.head != null) bond.head.m_146870_();
        if (bond.headMode) toPlayer(controller, new HeadMode(false, -1));
        if (bond.partial != 0) toEveryone(bond.host, new PartialForm(hostId, 0, bond.slug, Symbioses.colorOfSlug(bond.slug)));
        if (bond.halfFace) toEveryone(bond.host, new HalfFaceState(controller.m_19879_(), hostId, false));
        if (bond.roaming) toPlayer(controller, new RoamingMode(false));
        if (bond.fullBody) {
            toPlayer(controller, new FullBodyState(false, true, -1));
            bond.host.m_6842_(false);
        }
        retractTendril(bond);
        toPlayer(controller, new BondCamera(-1, false));
        if (bond.host instanceof ServerPlayer host) {
            toPlayer(host, new HostAnchored(false));
            if (bond.fullBody) toPlayer(host, new FullBodyState(false, false, -1));
            toPlayer(host, new BeingPossessed(false, -1));
        } else if (bond.host instanceof Mob mob) {
            mob.m_21557_(false);
        }
        toEveryone(controller, new ControllerRenderHidden(controller.m_19879_(), false));
        toEveryone(controller, new ControllerRenderHidden(hostId, false));
        controller.m_6842_(false);
        // Called with the host's coordinates offset by 1 on x.
        controller.m_6021_(bond.host.m_20185_() + 1, bond.host.m_20186_(), bond.host.m_20189_());
        // The saved bar is shown again, and tickDeathBar resumes draining it once the player is
        // free.
        toPlayer(controller, new DeathBar(saved(controller).m_128451_(DEATH_BAR), true));
        if (notify) {
            controller.m_213846_(Component.m_237113_("You left your host"));
            if (bond.host instanceof ServerPlayer host) host.m_213846_(Component.m_237113_("Your symbiote left you"));
        }
        return true;
    }

    /**
     * Returns 1 or 0 as the command result and reports to the command source either way.
     */
    public static int unbondTarget(ServerPlayer target, net.minecraft.commands.CommandSourceStack source) {
        if (!unbond(target, true)) {
            source.m_81352_(Component.m_237113_(target.m_36316_().getName() + " is not bonded"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(target.m_36316_().getName() + " was unbonded"), true);
        return 1;
    }

    /**
     * A death on either side of a bond ends it; a dying power holder's bar is reset to 100, which
     * the respawn copy of persisted data carries over.
     */
    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        Bond bond = bondWith(event.getEntity());
        if (bond != null) unbond(bond.controller, true);
        if (event.getEntity() instanceof Player player && holdsPower(player)) {
            saved(player).m_128405_(DEATH_BAR, 100);
        }
    }

    @SubscribeEvent
    public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Bond bond = bondWith(event.getEntity());
        if (bond != null) unbond(bond.controller, true);
        // Dropping the sent rules makes the next login send both rule flags again.
        SENT_RULES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void loggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        restorePower(player);
        sendRules(player);
        // A captive's client forgot its capture when it left; a meteor now holds the player's new entity.
        Capture capture = CAPTURES.get(player.m_20148_());
        if (capture == null) return;
        // A meteor capture is re-anchored to the entity id of the logged-in player; a container
        // capture keeps its last anchor until tickCapture finds the stack.
        if (capture.meteor != null) capture.anchor = player.m_19879_();
        toPlayer(player, new CapturedCamera(capture.mode, capture.anchor));
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) restorePower(player);
    }

    /**
     * Runs at login and respawn; re-adds the natural power and shows the saved Phenethylamine
     * bars.
     */
    private static void restorePower(ServerPlayer player) {
        if (!holdsPower(player)) return;
        SuperpowerUtil.addSuperpower(player, NATURAL_POWER);
        toPlayer(player, new Phenethylamine(saved(player).m_128451_(PHENETHYLAMINE), true));
    }

    private static void sendRules(ServerPlayer player) {
        List<Boolean> rules = List.of(SymbiosesRules.blocksRemorphed(player), SymbiosesRules.disablesSafetySystem(player));
        // put returns the previous list, so nothing is sent when the rules are unchanged; the
        // first call finds no previous list and sends both flags.
        if (rules.equals(SENT_RULES.put(player.m_20148_(), rules))) return;
        toPlayer(player, new RemorphedBlocked(rules.get(0)));
        toPlayer(player, new SafetyArchiveDisabled(rules.get(1)));
    }

    private static void sendIntegrity(Bond bond) {
        // Scaled to a percent and rounded; for example 13 of 20 gives 65 and 7.5 of 20 gives 37.5,
        // rounded to 38. Nothing is sent while the value stays the same.
        int integrity = Math.round(bond.host.m_21223_() * 100 / bond.host.m_21233_());
        if (integrity == bond.integrity) return;
        bond.integrity = integrity;
        toPlayer(bond.controller, new HostIntegrity(integrity));
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each tick advances serverTicks once.
        if (event.phase != TickEvent.Phase.END) return;
        serverTicks++;
        // Iterates a copy because tickBond can unbond and remove entries from BONDS.
        for (Bond bond : List.copyOf(BONDS.values())) tickBond(bond);
        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // A snapshot of the player list, so changes made during the pass do not disturb iteration.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            sendRules(player);
            tickDeathBar(player);
            tickCapture(player);
        }
    }

    private static void tickBond(Bond bond) {
        ServerPlayer controller = bond.controller;
        // A host discarded, converted, unloaded or moved to another level is gone for good.
        if (bond.host.m_213877_() || bond.host.m_9236_() != controller.m_9236_()) {
            unbond(controller, true);
            return;
        }
        bond.ticks++;
        // Head mode puts the head at headPosition with the controller's rotation and moves the
        // controller there; full body moves the host to the controller instead; otherwise the
        // controller follows the host unless roaming, which leaves it free.
        if (bond.headMode && bond.head != null) {
            Vec3 at = headPosition(bond.host);
            bond.head.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            bond.head.m_146922_(controller.m_146908_());
            bond.head.m_146926_(controller.m_146909_());
            controller.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
        } else if (bond.fullBody) {
            bond.host.m_6034_(controller.m_20185_(), controller.m_20186_(), controller.m_20189_());
            if (bond.host instanceof ServerPlayer host) {
                // A player host's client is given the body position directly because the server
                // moved it.
                toPlayer(host, new PossessedBody(controller.m_20185_(), controller.m_20186_(), controller.m_20189_(),
                        controller.m_146908_(), controller.m_146909_()));
            }
        } else if (!bond.roaming) {
            controller.m_6021_(bond.host.m_20185_(), bond.host.m_20186_(), bond.host.m_20189_());
        }
        sendIntegrity(bond);
        if (bond.host instanceof ServerPlayer host) {
            List<ItemStack> hotbar = new ArrayList<>();
            for (int slot = 0; slot < 9; slot++) hotbar.add(host.m_150109_().m_8020_(slot).m_41777_());
            // Rebuilt every tick but sent only when its text differs from the last one sent.
            HostState state = new HostState(hotbar, host.m_150109_().f_35977_, host.m_36324_().m_38702_(), host.m_36403_(0));
            // Stacks do not compare by value, so the state is compared as text.
            if (!state.toString().equals(bond.hostState)) {
                bond.hostState = state.toString();
                toPlayer(controller, state);
            }
            var handler = ((PalladiumPlayerExtension) host).palladium$getFlightHandler();
            boolean flying = handler.getFlightType().isNotNull();
            // Sent on every flying tick and once more on the tick flight stops, so the
            // controller's client sees it end.
            if (flying || bond.flying) {
                toPlayer(controller, new RemoteFlightVisual(flying, handler.flightBoost, host.m_20184_().m_82556_() > 0));
            }
            bond.flying = flying;
        }
        // Phenethylamine falls one bar a minute while bonded.
        if (bond.ticks % 1200 == 0) {
            // Clamped at 0; for example 1 bar at tick 1200 becomes 0 and stays 0 at tick 2400.
            setPhenethylamine(controller, Math.max(0, saved(controller).m_128451_(PHENETHYLAMINE) - 1));
        }
        if (bond.sonicUntil >= 0) {
            // Once the deadline from the last note passes, exposure ends and the counter display
            // resets without unbonding.
            if (serverTicks > bond.sonicUntil) {
                bond.sonicUntil = -1;
                toPlayer(controller, new SonicExposure(false, 0));
                toPlayer(controller, new UnbondCounter(0));
            } else if (bond.ticks % 20 == 0 && --bond.sonicCounter >= 0) {
                toPlayer(controller, new UnbondCounter(bond.sonicCounter));
                if (bond.sonicCounter == 0) {
                    toPlayer(controller, new SonicExposure(false, 0));
                    unbond(controller, true);
                }
            }
        }
    }

    /**
     * Saves the bar count, then shows it on the player's client.
     */
    private static void setPhenethylamine(ServerPlayer player, int bars) {
        saved(player).m_128405_(PHENETHYLAMINE, bars);
        toPlayer(player, new Phenethylamine(bars, true));
    }

    /**
     * Gathers living entities in the ray's box grown by 1, clips the segment against each box
     * grown by 0.3, and keeps the nearest hit by squared distance; the skipped entities are left
     * out, and null is returned when nothing is hit.
     */
    private static Entity lookedAt(LivingEntity looker, Vec3 from, Vec3 look, double reach, Entity... skip) {
        Vec3 to = from.m_82549_(look.m_82490_(reach));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : looker.m_9236_().m_6249_(looker, new AABB(from.f_82479_, from.f_82480_, from.f_82481_,
                to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(1), e -> e instanceof LivingEntity && e.m_6084_())) {
            if (List.of(skip).contains(entity)) continue;
            var hit = entity.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestDistance) {
                bestDistance = from.m_82557_(hit.get());
                best = entity;
            }
        }
        return best;
    }

    private static void controls(Controls message, ServerPlayer player) {
        Bond bond = BONDS.get(player.m_20148_());
        if (bond == null) return;
        ControlPacket keys = message.controls();
        // Partial 0 gives body and hands only with manual on; partial 1 gives hands alone and 2
        // gives body alone, whatever manual is.
        boolean body = bond.manual && bond.partial == 0 || bond.partial == 2;
        boolean hands = bond.manual && bond.partial == 0 || bond.partial == 1;
        LivingEntity host = bond.host;
        if (host instanceof ServerPlayer playerHost) {
            // A player host is driven by its own client, so the keys and view are forwarded
            // instead of moving it here.
            toPlayer(playerHost, new HostControls(body || hands, keys, message.yaw(), message.pitch()));
        } else if (host instanceof Mob mob) {
            // While roaming, setAnchored owns this same call, so controls leave it alone.
            if (!bond.roaming) mob.m_21557_(body);
            if (body) {
                host.m_146922_(message.yaw());
                host.m_146926_(message.pitch());
                host.m_5616_(message.yaw());
                // forward and strafe are each -1, 0 or 1; at yaw 90 with only forward held and no
                // sprint, x = -sin(90°) × 1 × 0.2 = -0.2 and z = 0.
                double forward = (keys.forward() ? 1 : 0) - (keys.back() ? 1 : 0);
                double strafe = (keys.left() ? 1 : 0) - (keys.right() ? 1 : 0);
                double yaw = Math.toRadians(message.yaw()), speed = keys.sprint() ? 0.3 : 0.2;
                // A NoAI mob does not travel by its motion, so it is moved here, falling as it would.
                double fall = keys.jump() && host.m_20096_() ? 0.42 : (host.m_20184_().f_82480_ - 0.08) * 0.98;
                host.m_20334_((-Math.sin(yaw) * forward + Math.cos(yaw) * strafe) * speed, fall,
                        (Math.cos(yaw) * forward + Math.sin(yaw) * strafe) * speed);
                host.m_6478_(MoverType.SELF, host.m_20184_());
            }
        }
        // Edge-triggered by lastAttack, so holding attack hits once per press; the target is the
        // nearest living entity within 3 of the host's eyes, never the controller.
        if (hands && keys.attack() && !bond.lastAttack) {
            Entity target = lookedAt(host, host.m_146892_(), host.m_20154_(), 3, player);
            if (host instanceof ServerPlayer playerHost) {
                // A player host swings even when nothing is hit; a mob host acts only with a
                // target, yet ConfirmedAttack is sent in both cases.
                if (target != null) playerHost.m_5706_(target);
                playerHost.m_6674_(InteractionHand.MAIN_HAND);
            } else if (host instanceof Mob mob && target != null) {
                // A villager has no attack damage, so it hits as an empty hand.
                if (mob.m_21051_(Attributes.f_22281_) == null) target.m_6469_(mob.m_269291_().m_269333_(mob), 1);
                else mob.m_7327_(target);
            }
            toPlayer(player, new ConfirmedAttack());
        }
        // Use is edge-triggered the same way, and only a player host places a block.
        if (hands && keys.use() && !bond.lastUse && host instanceof ServerPlayer playerHost) placeHeldBlock(playerHost, player);
        bond.lastAttack = hands && keys.attack();
        bond.lastUse = hands && keys.use();
        // The client computes the flight step; the host is moved by it and a player host's client
        // gets the new position.
        if (keys.adaptiveFlying() && message.flightMotion() != null) {
            Vec3 to = host.m_20182_().m_82549_(message.flightMotion());
            host.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            if (host instanceof ServerPlayer playerHost) {
                toPlayer(playerHost, new PossessedBody(to.f_82479_, to.f_82480_, to.f_82481_, message.yaw(), message.pitch()));
            }
        }
    }

    /** The first solid block along the host's look within 5 blocks, and the free block in front of it. */
    private static BlockPos[] lookedAtBlock(LivingEntity looker) {
        Vec3 eye = looker.m_146892_(), look = looker.m_20154_();
        // previous starts at the eye's block, so when the very first sample is blocked the eye's
        // own block is returned as the free one.
        BlockPos previous = BlockPos.m_274446_(eye);
        for (double step = 0.1; step <= 5; step += 0.1) {
            BlockPos pos = BlockPos.m_274446_(eye.m_82549_(look.m_82490_(step)));
            if (!looker.m_9236_().m_8055_(pos).m_60795_()) return new BlockPos[] {pos, previous};
            previous = pos;
        }
        return null;
    }

    /**
     * Places the block item's default state in the free position before the hit without further
     * checks, takes one from the stack, and sends the sound to the controller only.
     */
    private static void placeHeldBlock(ServerPlayer host, ServerPlayer controller) {
        ItemStack held = host.m_21205_();
        BlockPos[] hit = lookedAtBlock(host);
        if (!(held.m_41720_() instanceof BlockItem item) || hit == null) return;
        BlockState state = item.m_40614_().m_49966_();
        host.m_9236_().m_7731_(hit[1], state, 3);
        held.m_41774_(1);
        var sound = state.m_60827_();
        // Volume is (v + 1) / 2 and pitch p × 0.8 of the sound type's values; for example 1 and 1
        // give 1 and 0.8.
        toPlayer(controller, new PlacementSound(sound.m_56777_().m_11660_(), (sound.m_56773_() + 1) / 2, sound.m_56774_() * 0.8F));
    }

    /**
     * Acts only for Evoker hosts; ability 2 and 3 are handled and any other value does nothing.
     */
    private static void evokerAbility(EvokerAbility message, ServerPlayer player) {
        Bond bond = BONDS.get(player.m_20148_());
        if (bond == null || !(bond.host instanceof Evoker evoker)) return;
        Level level = evoker.m_9236_();
        if (message.ability() == 2) {
            double yaw = Math.toRadians(evoker.m_146908_());
            // Eight fangs in a line along the host's yaw, 1.25 apart, the n-th using n as its
            // delay; the last lands 10 blocks out.
            for (int index = 1; index <= 8; index++) {
                level.m_7967_(new EvokerFangs(level, evoker.m_20185_() - Math.sin(yaw) * 1.25 * index, evoker.m_20186_(),
                        evoker.m_20189_() + Math.cos(yaw) * 1.25 * index, (float) yaw, index, evoker));
            }
        } else if (message.ability() == 3) {
            // Three vexes at x - 1, x and x + 1, one block up, each owned by the evoker.
            for (int index = 0; index < 3; index++) {
                Vex vex = EntityType.f_20491_.m_20615_(level);
                vex.m_6034_(evoker.m_20185_() + index - 1, evoker.m_20186_() + 1, evoker.m_20189_());
                vex.m_33994_(evoker);
                level.m_7967_(vex);
            }
        }
    }

    private static Vec3 headPosition(LivingEntity host) {
        double yaw = Math.toRadians(host.m_146908_());
        // 0.6 above the eyes and 0.4 horizontally opposite the direction fangs travel; at yaw 0
        // the offset is (0, 0.6, -0.4).
        return host.m_146892_().m_82520_(Math.sin(yaw) * 0.4, 0.6, -Math.cos(yaw) * 0.4);
    }

    /**
     * Turning off removes the head entity and tells the client -1; turning on builds the head,
     * sets owner, host id and type, places it, then adds it to the level before sending its id.
     */
    private static void toggleHead(Bond bond) {
        if (bond.headMode) {
            bond.headMode = false;
            if (bond.head != null) bond.head.m_146870_();
            bond.head = null;
            toPlayer(bond.controller, new HeadMode(false, -1));
            return;
        }
        SymbioteHeadEntity head = Symbioses.SYMBIOTE_HEAD.get().m_20615_(bond.host.m_9236_());
        head.setOwner(bond.controller.m_20148_());
        head.setHostEntityId(bond.host.m_19879_());
        head.setSymbioteType(bond.slug);
        Vec3 at = headPosition(bond.host);
        head.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        bond.host.m_9236_().m_7967_(head);
        bond.head = head;
        bond.headMode = true;
        toPlayer(bond.controller, new HeadMode(true, head.m_19879_()));
    }

    private static void headChomp(Bond bond) {
        if (!bond.headMode || bond.head == null) return;
        // Aims from the head along the controller's look, skipping host and controller so neither
        // is chomped.
        Entity target = lookedAt(bond.head, bond.head.m_20182_(), bond.controller.m_20154_(), 3, bond.host, bond.controller);
        if (!(target instanceof LivingEntity living)) return;
        var source = bond.controller.m_269291_().m_269075_(bond.controller);
        living.m_6469_(source, 4);
        // The target's own hurt sound, fetched through the accessor, is played at its block
        // position.
        living.m_9236_().m_5594_(null, BlockPos.m_274446_(living.m_20182_()),
                ((LivingEntityAccessor) living).symbioses$getHurtSound(source), SoundSource.HOSTILE, 1, 1);
    }

    private static void showTendril(Bond bond, Vec3 target, int travelMs, int holdMs, boolean swinging) {
        // The held item is copied only when the client last reported holding one; otherwise the
        // tendril is empty.
        ItemStack item = bond.tendrilItem ? bond.controller.m_21205_().m_41777_() : ItemStack.f_41583_;
        toEveryone(bond.host, new RoamingTendril(bond.host.m_19879_(), target, Symbioses.colorOfSlug(bond.slug), travelMs,
                holdMs, item, swinging));
    }

    private static void retractTendril(Bond bond) {
        toEveryone(bond.host, new RoamingTendril(bond.host.m_19879_(), Vec3.f_82478_, 0, -1, 0, ItemStack.f_41583_, false));
    }

    /**
     * A player host's client is told; a mob host gets the same call controls uses outside roaming.
     */
    private static void setAnchored(Bond bond, boolean anchored) {
        bond.anchored = anchored;
        if (bond.host instanceof ServerPlayer host) toPlayer(host, new HostAnchored(anchored));
        else if (bond.host instanceof Mob mob) mob.m_21557_(anchored);
    }

    /**
     * The controller is shown and the host anchored while roaming, and both are reversed when it
     * ends; leaving also drops any grab or mining target.
     */
    private static void toggleRoaming(Bond bond) {
        bond.roaming = !bond.roaming;
        ServerPlayer controller = bond.controller;
        toEveryone(controller, new ControllerRenderHidden(controller.m_19879_(), !bond.roaming));
        controller.m_6842_(!bond.roaming);
        toPlayer(controller, new RoamingMode(bond.roaming));
        setAnchored(bond, bond.roaming);
        if (bond.roaming) {
            showTendril(bond, controller.m_20182_(), 250, -1, false);
        } else {
            bond.grab = null;
            bond.miningPos = null;
            retractTendril(bond);
        }
    }

    private static void roamingMining(RoamingMining message, ServerPlayer player) {
        Bond bond = BONDS.get(player.m_20148_());
        if (bond == null || !bond.roaming) return;
        // Stopping, no position or a block more than 8 away (64 squared) ends mining, retracting
        // the tendril if one was mining.
        if (!message.active() || message.pos() == null || player.m_20182_().m_82557_(Vec3.m_82512_(message.pos())) > 64) {
            if (bond.miningPos != null) retractTendril(bond);
            bond.miningPos = null;
            return;
        }
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(message.pos());
        // Hardness -1 (bedrock, barrier) is never mined.
        if (state.m_60795_() || state.m_60800_(level, message.pos()) < 0) return;
        // A new block restarts progress and moves the tendril there.
        if (!message.pos().equals(bond.miningPos)) {
            bond.miningPos = message.pos();
            bond.miningTicks = 0;
            showTendril(bond, Vec3.m_82512_(message.pos()), 250, -1, true);
        }
        // A block takes hardness × 30 ticks to break.
        if (++bond.miningTicks >= state.m_60800_(level, message.pos()) * 30) {
            level.m_46961_(message.pos(), true);
            bond.miningPos = null;
            retractTendril(bond);
        }
    }

    private static void roamingItem(RoamingItem message, ServerPlayer player) {
        Bond bond = BONDS.get(player.m_20148_());
        // Needs an item entity within 8 blocks of the controller while roaming.
        if (bond == null || !bond.roaming || !(player.m_9236_().m_6815_(message.entityId()) instanceof ItemEntity item)
                || item.m_20270_(player) > 8) return;
        showTendril(bond, item.m_20182_(), 150, 100, false);
        // Only what fits is taken; the rest stays on the ground.
        player.m_150109_().m_36054_(item.m_32055_());
        // Removed only once its stack is empty.
        if (item.m_32055_().m_41619_()) item.m_146870_();
    }

    private static void roamingGrab(RoamingGrab message, ServerPlayer player) {
        Bond bond = BONDS.get(player.m_20148_());
        if (bond == null || !bond.roaming) return;
        Entity target = player.m_9236_().m_6815_(message.entityId());
        // Stopping, a missing entity or one beyond 8 blocks ends the grab, retracting the tendril
        // if something was held.
        if (!message.active() || target == null || target.m_20270_(player) > 8) {
            if (bond.grab != null) retractTendril(bond);
            bond.grab = null;
            return;
        }
        Vec3 to = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
        // Each message pulls the target to 1.5 blocks in front of the controller's eyes; the
        // tendril is resent only when the target changes.
        target.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        if (bond.grab != target) showTendril(bond, to, 250, -1, false);
        bond.grab = target;
    }

    /**
     * Refused in head mode. Full body shows the controller and hides the host, and turning it off
     * swaps them back and also ends half face.
     */
    private static void toggleFullBody(Bond bond) {
        if (bond.headMode) return;
        bond.fullBody = !bond.fullBody;
        ServerPlayer controller = bond.controller;
        int controllerId = controller.m_19879_();
        toPlayer(controller, new FullBodyState(bond.fullBody, true, bond.fullBody ? controllerId : -1));
        if (bond.host instanceof ServerPlayer host) toPlayer(host, new FullBodyState(bond.fullBody, false, bond.fullBody ? controllerId : -1));
        toEveryone(controller, new ControllerRenderHidden(bond.host.m_19879_(), bond.fullBody));
        toEveryone(controller, new ControllerRenderHidden(controllerId, !bond.fullBody));
        controller.m_6842_(!bond.fullBody);
        bond.host.m_6842_(bond.fullBody);
        if (!bond.fullBody && bond.halfFace) {
            bond.halfFace = false;
            toEveryone(controller, new HalfFaceState(controllerId, bond.host.m_19879_(), false));
        }
    }

    /**
     * Sets the morph, a full death bar and 10 Phenethylamine bars, the cap consumeChocolate keeps
     * to.
     */
    public static void grantPersistentSymbiotePower(ServerPlayer player, ResourceLocation morphId) {
        CompoundTag data = saved(player);
        data.m_128359_(MORPH, morphId.toString());
        data.m_128405_(DEATH_BAR, 100);
        SuperpowerUtil.addSuperpower(player, NATURAL_POWER);
        setPhenethylamine(player, 10);
    }

    public static void beginShapeInventoryProtection(ServerPlayer player) {
        List<ItemStack> saved = new ArrayList<>();
        // Copies every slot, so later changes to the live stacks do not touch the saved ones.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) saved.add(player.m_150109_().m_8020_(slot).m_41777_());
        PROTECTED_INVENTORIES.put(player.m_20148_(), saved);
    }

    public static void finishShapeInventoryProtection(ServerPlayer player) {
        // A second call or one without begin finds no entry and does nothing.
        List<ItemStack> saved = PROTECTED_INVENTORIES.remove(player.m_20148_());
        if (saved == null) return;
        for (int slot = 0; slot < saved.size(); slot++) {
            // Each saved slot whose comparison with the current stack fails is written back.
            if (!ItemStack.m_41728_(saved.get(slot), player.m_150109_().m_8020_(slot))) player.m_150109_().m_6836_(slot, saved.get(slot));
        }
    }

    public static void markSafetyArchiveEligible(ServerPlayer player) {
        saved(player).m_128379_(ARCHIVE_ELIGIBLE, true);
    }

    /**
     * Each eligibility mark yields one snapshot; the rule that disables the safety system leaves
     * the mark in place. Numbers start at 1 because a missing count reads as 0 here.
     */
    private static void archiveTick(ServerPlayer player) {
        CompoundTag data = saved(player);
        if (!data.m_128471_(ARCHIVE_ELIGIBLE) || SymbiosesRules.disablesSafetySystem(player)) return;
        int snapshot = data.m_128451_(ARCHIVE_SNAPSHOT) + 1;
        data.m_128405_(ARCHIVE_SNAPSHOT, snapshot);
        data.m_128379_(ARCHIVE_ELIGIBLE, false);
        toPlayer(player, new SaveArchiveImage(player.m_36316_().getName(), snapshot));
    }

    private static void archiveImage(InventoryArchiveImage message, ServerPlayer player) {
        // Parts build up per player until the last one; a three-part image is written on the third
        // message.
        ARCHIVE_PARTS.computeIfAbsent(player.m_20148_(), id -> new ByteArrayOutputStream()).writeBytes(message.png());
        if (!message.last()) return;
        byte[] png = ARCHIVE_PARTS.remove(player.m_20148_()).toByteArray();
        // Names are made safe the way the client does, so the image lands beside its data file.
        String safeName = message.playerName().replaceAll("[^A-Za-z0-9._-]", "_");
        Path directory = player.m_20194_().m_129843_(LevelResource.f_78182_)
                .resolve("Symbioses Inventory Images").resolve(safeName);
        try {
            Files.createDirectories(directory);
            Files.write(directory.resolve(safeName + " image_" + message.snapshot() + ".png"), png);
        } catch (IOException exception) {
            player.m_213846_(Component.m_237113_("Could not save the inventory image"));
        }
    }

    /**
     * Ends any bond and capture, resets the shape through the shape API with a null entity,
     * removes the natural power and the saved keys, and hides both bars.
     */
    public static int returnOriginalBody(ServerPlayer target, net.minecraft.commands.CommandSourceStack source) {
        if (!holdsPower(target)) {
            source.m_81352_(Component.m_237113_(target.m_36316_().getName() + " holds no symbiote power"));
            return 0;
        }
        unbond(target, true);
        if (CAPTURES.remove(target.m_20148_()) != null) toPlayer(target, new CapturedCamera(3, -1));
        try {
            Class.forName("tocraft.walkers.api.PlayerShape").getMethod("updateShapes", ServerPlayer.class, LivingEntity.class)
                    .invoke(null, target, null);
        } catch (ReflectiveOperationException exception) {
            source.m_81352_(Component.m_237113_("Could not access ReMorphed/Walkers: " + exception.getClass().getSimpleName()));
        }
        SuperpowerUtil.removeSuperpower(target, NATURAL_POWER);
        for (String key : List.of(MORPH, PHENETHYLAMINE, DEATH_BAR)) saved(target).m_128473_(key);
        toPlayer(target, new Phenethylamine(0, false));
        toPlayer(target, new DeathBar(0, false));
        source.m_288197_(() -> Component.m_237113_(target.m_36316_().getName() + " returned to their original body"), true);
        return 1;
    }

    public static void consumeChocolate(LivingEntity entity) {
        // A power holder is credited directly; otherwise, if the entity is a bond's host, its
        // controller is credited, and anyone else gets nothing.
        ServerPlayer player = entity instanceof ServerPlayer self && holdsPower(self) ? self : null;
        Bond bond = player == null ? bondWith(entity) : null;
        if (bond != null && bond.host == entity) player = bond.controller;
        if (player == null) return;
        // Capped at 10, so 9 becomes 10 and 10 stays 10.
        setPhenethylamine(player, Math.min(10, saved(player).m_128451_(PHENETHYLAMINE) + 1));
    }

    /** A free, living symbiote loses one death-bar point a second and dies at 0. */
    private static void tickDeathBar(ServerPlayer player) {
        // Dead, bonded or captured players keep their bar; the serverTicks test makes this run on
        // one tick in 20.
        if (!holdsPower(player) || !player.m_6084_() || bondWith(player) != null || CAPTURES.containsKey(player.m_20148_())
                || serverTicks % 20 != 0) return;
        int left = Math.max(0, saved(player).m_128451_(DEATH_BAR) - 1);
        saved(player).m_128405_(DEATH_BAR, left);
        toPlayer(player, new DeathBar(left, true));
        // From 100 the player dies after 100 seconds free, and the death handler then refills the
        // bar to 100.
        if (left == 0) player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
    }

    @SubscribeEvent
    public static void noteBlock(NoteBlockEvent.Play event) {
        // Forge posts the event on the client too, and for every level.
        if (event.getLevel().m_5776_()) return;
        Vec3 note = Vec3.m_82512_(event.getPos());
        for (Bond bond : BONDS.values()) {
            // A bond is affected when the note is within 16 blocks (256 squared) of its controller
            // or its host in the controller's level.
            if (bond.controller.m_9236_() != event.getLevel()
                    || bond.controller.m_20182_().m_82557_(note) > 256 && bond.host.m_20182_().m_82557_(note) > 256) continue;
            // Only the first note starts a countdown at 5; later notes push the deadline without
            // resetting it, so steady notes unbond after about five seconds.
            if (bond.sonicUntil < 0) {
                bond.sonicCounter = 5;
                toPlayer(bond.controller, new SonicExposure(true, Symbioses.colorOfSlug(bond.slug)));
                toPlayer(bond.controller, new UnbondCounter(5));
            }
            // Exposure lasts 3 s after the last note.
            bond.sonicUntil = serverTicks + 60;
        }
    }

    /**
     * Returns null when the block is not registered or none is found.
     */
    public static BlockPos findNearestMysteriousBlock(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        var block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("fsang", "mysterious_block"));
        if (block == null) return null;
        int centerX = (int) Math.floor(player.m_20185_()) >> 4, centerZ = (int) Math.floor(player.m_20189_()) >> 4;
        // 7000 >> 4 is 437 chunks on each side of the player's chunk.
        int radius = 7000 >> 4;
        BlockPos best = null;
        double bestDistance = 7000.0 * 7000.0;
        for (int chunkX = centerX - radius; chunkX <= centerX + radius; chunkX++) {
            for (int chunkZ = centerZ - radius; chunkZ <= centerZ + radius; chunkZ++) {
                // Chunks that fail the chunk-source check are skipped rather than read.
                if (!level.m_7726_().m_5563_(chunkX, chunkZ)) continue;
                var chunk = level.m_6325_(chunkX, chunkZ);
                for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            BlockPos pos = new BlockPos(chunkX * 16 + x, y, chunkZ * 16 + z);
                            if (chunk.m_8055_(pos).m_60734_() != block) continue;
                            double distance = player.m_20182_().m_82557_(Vec3.m_82512_(pos));
                            // With <= a later equal-distance find replaces an earlier one, and
                            // nothing farther than 7000 blocks is kept.
                            if (distance <= bestDistance) {
                                bestDistance = distance;
                                best = pos;
                            }
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Moves the player to the block's center and records a meteor capture at mode 0 anchored on
     * the player, which tickCapture then leaves alone.
     */
    public static void trapInMeteor(ServerPlayer player, BlockPos pos) {
        Vec3 center = Vec3.m_82512_(pos);
        player.m_6021_(center.f_82479_, center.f_82480_, center.f_82481_);
        Capture capture = new Capture(pos);
        capture.mode = 0;
        capture.anchor = player.m_19879_();
        CAPTURES.put(player.m_20148_(), capture);
        toPlayer(player, new CapturedCamera(0, player.m_19879_()));
    }

    @SubscribeEvent
    public static void bottle(PlayerInteractEvent.EntityInteract event) {
        if (!event.getItemStack().m_150930_(Items.f_42590_) || !(event.getEntity() instanceof ServerPlayer player)) return;
        Entity target = event.getTarget();
        String slug;
        // A free player symbiote in its shape gives its own slug; a symbiote silverfish gives
        // "venom"; any other target leaves the interaction alone.
        if (target instanceof ServerPlayer symbiote && holdsPower(symbiote) && inSymbiosesShape(symbiote)
                && bondWith(symbiote) == null && !CAPTURES.containsKey(symbiote.m_20148_())) {
            slug = slugOf(symbiote);
        } else if (target instanceof Silverfish silverfish && SymbiosesRules.isFsangSpawnedSymbiote(silverfish)) {
            slug = "venom";
        } else {
            return;
        }
        var container = Symbioses.CONTAINERS.get(slug);
        // A slug with no container registered ends here before anything is changed.
        if (container == null) return;
        ItemStack stack = new ItemStack(container.get());
        if (target instanceof ServerPlayer symbiote) {
            // The captive's UUID on the stack is how tickCapture and capturedPunch find it later.
            stack.m_41784_().m_128362_(CAPTURED, symbiote.m_20148_());
            CAPTURES.put(symbiote.m_20148_(), new Capture(null));
        } else {
            target.m_146870_();
        }
        event.getItemStack().m_41774_(1);
        // The new container replaces an emptied hand; otherwise it goes to the inventory, or is
        // dropped when that is full.
        if (event.getItemStack().m_41619_()) player.m_21008_(event.getHand(), stack);
        else if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        event.setCanceled(true);
    }

    /**
     * Needs a tag that holds the key and a UUID equal to the captive's.
     */
    private static boolean holdsCaptive(ItemStack stack, UUID captive) {
        return stack.m_41783_() != null && stack.m_41783_().m_128403_(CAPTURED) && captive.equals(stack.m_41783_().m_128342_(CAPTURED));
    }

    /** Finds the container holding the player: held (1), in an inventory (0) or on the ground (2). */
    private static void tickCapture(ServerPlayer player) {
        Capture capture = CAPTURES.get(player.m_20148_());
        // Meteor captures stay put, so only container captures are searched.
        if (capture == null || capture.meteor != null) return;
        int mode = -1;
        Entity anchor = null;
        Level level = player.m_9236_();
        for (ServerPlayer holder : player.m_20194_().m_6846_().m_11314_()) {
            var inventory = holder.m_150109_();
            // The anchor == null test ends the search at the first matching slot, and later
            // holders are not scanned.
            for (int slot = 0; slot < inventory.m_6643_() && anchor == null; slot++) {
                if (!holdsCaptive(inventory.m_8020_(slot), player.m_20148_())) continue;
                anchor = holder;
                mode = slot == inventory.f_35977_ ? 1 : 0;
            }
        }
        if (anchor == null) {
            // A box spanning the whole horizontal world range; unlike the inventory search, the
            // last matching entity in the list wins.
            for (Entity entity : level.m_6249_(player, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7), e -> true)) {
                if (entity instanceof ItemEntity item && holdsCaptive(item.m_32055_(), player.m_20148_())) {
                    anchor = item;
                    mode = 2;
                } else if (entity instanceof LivingEntity living && holdsCaptive(living.m_21205_(), player.m_20148_())) {
                    anchor = living;
                    mode = 1;
                }
            }
        }
        // With no container found the captive stays where it is and nothing is sent.
        if (anchor == null) return;
        player.m_6021_(anchor.m_20185_(), anchor.m_20186_(), anchor.m_20189_());
        // The camera message goes only when the mode or anchor changes.
        if (mode != capture.mode || anchor.m_19879_() != capture.anchor) {
            capture.mode = mode;
            capture.anchor = anchor.m_19879_();
            toPlayer(player, new CapturedCamera(mode, anchor.m_19879_()));
        }
    }

    private static void capturedPunch(ServerPlayer player) {
        Capture capture = CAPTURES.get(player.m_20148_());
        if (capture == null) return;
        // A meteor loses 5 per punch and a container 10, so 20 or 10 punches free the captive.
        capture.integrity = Math.max(0, capture.integrity - (capture.meteor != null ? 5 : 10));
        toPlayer(player, new ContainerIntegrity(capture.integrity));
        if (capture.integrity > 0) return;
        // The container may have moved since the last tick.
        tickCapture(player);
        CAPTURES.remove(player.m_20148_());
        Level level = player.m_9236_();
        if (capture.meteor != null) {
            // The meteor block is broken without drops.
            level.m_46961_(capture.meteor, false);
        } else {
            for (ServerPlayer holder : player.m_20194_().m_6846_().m_11314_()) {
                var inventory = holder.m_150109_();
                for (int slot = 0; slot < inventory.m_6643_(); slot++) {
                    // Every copy of the container in any online inventory is cleared, and a ground
                    // copy found as anchor is removed.
                    if (holdsCaptive(inventory.m_8020_(slot), player.m_20148_())) inventory.m_6836_(slot, ItemStack.f_41583_);
                }
            }
            Entity anchor = level.m_6815_(capture.anchor);
            if (anchor instanceof ItemEntity item) item.m_146870_();
        }
        toPlayer(player, new CapturedCamera(3, -1));
    }

    private static Bond controllerBond(UUID controller) { return BONDS.get(controller); }

    /**
     * Only player hosts are matched, by UUID, scanning BONDS.
     */
    private static Bond hostBond(UUID host) {
        return BONDS.values().stream().filter(bond -> bond.host instanceof Player && bond.host.m_20148_().equals(host))
                .findFirst().orElse(null);
    }

    public static boolean isHeadMode(UUID player) {
        Bond bond = controllerBond(player);
        return bond != null && bond.headMode;
    }

    public static boolean isRoamingController(UUID player) {
        Bond bond = controllerBond(player);
        return bond != null && bond.roaming;
    }

    public static boolean isPossessedHost(UUID player) { return hostBond(player) != null; }

    public static UUID controllerForHost(UUID host) {
        Bond bond = hostBond(host);
        return bond == null ? null : bond.controller.m_20148_();
    }

    public static UUID fullTransformationControllerForHost(UUID host) {
        Bond bond = hostBond(host);
        return bond != null && bond.fullBody ? bond.controller.m_20148_() : null;
    }

    public static VoiceRoute voiceRoute(UUID controller) {
        Bond bond = controllerBond(controller);
        // No route while unbonded, roaming or in full body; a mob host gives a route with a null
        // recipient.
        if (bond == null || bond.roaming || bond.fullBody) return null;
        return new VoiceRoute(bond.host instanceof Player ? bond.host.m_20148_() : null);
    }

    public static boolean hasPrivateSymbioteVoice(UUID player) {
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer found = server == null ? null : server.m_6846_().m_11259_(player);
        // True only for an online, unbonded power holder in a symbiote shape; with no server
        // running it is false.
        return found != null && holdsPower(found) && inSymbiosesShape(found) && bondWith(found) == null;
    }
}
