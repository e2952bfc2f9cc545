// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.player.Player`: plain, only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.threetag.palladium.entity.FlightHandler;
import stubhost.game.Out;

/** Palladium's mixin adds its extension to the players the host creates; see the console. */
public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData food = new FoodData();
    private final Abilities abilities = new Abilities();
    private final FlightHandler flightHandler = new FlightHandler();
    private ItemStack offHand = ItemStack.f_41583_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public FoodData m_36324_() { return food; }
    public Abilities m_150110_() { return abilities; }
    /**
     * Fixed at 1 and the partial tick is ignored; the game's value follows the attack cooldown.
     */
    public float m_36403_(float partialTick) { return 1.0F; }
    public FlightHandler palladium$getFlightHandler() { return flightHandler; }

    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : offHand; }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else offHand = stack;
    }

    public void m_5661_(Component message, boolean actionBar) {
        Out.line("[" + profile.getName() + (actionBar ? " action bar] " : "] ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) { Out.line("[" + profile.getName() + "] " + message.getString()); }

    /** Forge's attack hook comes first; a cancelled attack does nothing. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            Out.line(profile.getName() + "'s attack on " + target + " was cancelled");
            return;
        }
        Out.line(profile.getName() + " attacks " + target);
        // Damage is half the attribute here, without the game's strength, critical or enchantment
        // factors: an attribute of 4 deals 2.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_) / 2);
    }

    /**
     * traceItem is ignored and the item rests a block above the feet; the game throws it from near
     * the eyes.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + 1, m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    /** A dead player respawns at once in the stand-in, keeping the same entity. */
    @Override
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        Out.line(profile.getName() + " died");
        m_21153_(m_21233_());
        // As Forge's respawn clone: only this part of the persistent data survives death.
        getPersistentData().values().keySet().retainAll(java.util.Set.of(PERSISTED_NBT_TAG));
        Out.line(profile.getName() + " respawned");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
    }

    /** As the game's player save: the carried stacks by slot, and the selected slot. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            // Each stack is stored as its text under its slot number, not as the game's list of
            // item tags.
            if (!inventory.m_8020_(slot).m_41619_()) items.m_128359_(String.valueOf(slot), inventory.m_8020_(slot).toString());
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6094_() { return true; }

    @Override
    public String toString() { return profile.getName() + "#" + m_19879_(); }
}
