// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.LivingEntity`: plain, only what the mod calls.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.registries.ForgeRegistries;
import stubhost.game.Out;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private boolean sprinting;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = type.defaultAttributes().instances();
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        // As the game's attribute map, an attribute the entity lacks throws.
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(m_21233_(), health)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Posts no heal event, unlike Forge, whose heal lets listeners change or cancel the amount.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public int m_21230_() { return (int) m_21133_(Attributes.f_22284_); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public void m_6674_(InteractionHand hand) { Out.line(this + " swings " + hand); }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_20142_() { return sprinting; }

    protected SoundEvent m_7975_(DamageSource source) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        return SoundEvent.m_262824_(new ResourceLocation("minecraft",
                "entity." + (id == null ? "player" : id.m_135815_()) + ".hurt"));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armor, invulnerable ticks or Forge attack and hurt events apply; the amount comes
        // straight off health.
        if (!m_6084_() || amount <= 0) return false;
        m_21153_(health - amount);
        Out.line(this + " takes " + amount + " damage from " + source + ", health " + health + "/" + m_21233_());
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // Sets health back to 1, which the game does not do when the death event is cancelled.
            if (health <= 0) health = 1;
            return;
        }
        Out.line(this + " died");
        // Removed at once; the game removes a dead mob after a 20-tick death animation.
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        for (Entity other : level.m_6249_(this, m_20191_(), Entity::m_6094_)) {
            if (m_6094_()) m_7334_(other);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) health = tag.m_128457_("Health"); }
}
