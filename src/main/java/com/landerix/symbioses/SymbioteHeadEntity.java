/*
 * Keeps the owner as a server-side UUID field, while the host entity id and symbiote type live in
 * synced entity data with defaults -1 and "venom" set in m_8097_. Owner-based behavior starts only
 * once setOwner or loading sets an owner: each tick then looks the owner up in the player list,
 * and damage is passed on to it. All three values are saved under Symbioses-prefixed keys.
 */
package com.landerix.symbioses;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Stationary entity tied to an owning player: it mirrors the owner's health,
 * forwards damage to the owner and is removed when the owner is gone.
 */
public final class SymbioteHeadEntity extends Silverfish {
    private static final EntityDataAccessor<Integer> HOST_ENTITY_ID =
            SynchedEntityData.m_135353_(SymbioteHeadEntity.class,
                    EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> SYMBIOTE_TYPE =
            SynchedEntityData.m_135353_(SymbioteHeadEntity.class,
                    EntityDataSerializers.f_135030_);
    /**
     * Not synced to clients; null until setOwner or m_7378_ sets it.
     */
    private UUID ownerId;

    public SymbioteHeadEntity(EntityType<? extends SymbioteHeadEntity> type,
                              Level level) {
        super(type, level);
        f_19794_ = true;
        m_21557_(true);
        m_20242_(true);
        m_20225_(true);
    }

    public void setOwner(UUID owner) { ownerId = owner; }

    public void setHostEntityId(int entityId) {
        f_19804_.m_135381_(HOST_ENTITY_ID, entityId);
    }

    public int getHostEntityId() {
        return f_19804_.m_135370_(HOST_ENTITY_ID);
    }

    public void setSymbioteType(String type) {
        f_19804_.m_135381_(SYMBIOTE_TYPE, type);
    }

    public String getSymbioteType() {
        return f_19804_.m_135370_(SYMBIOTE_TYPE);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(HOST_ENTITY_ID, -1);
        f_19804_.m_135372_(SYMBIOTE_TYPE, "venom");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20225_(true);
        m_20334_(0, 0, 0);
        // Runs only where f_46443_ is false and only with an owner, looking the owner up by UUID
        // through m_11259_ every tick.
        if (!m_9236_().f_46443_ && ownerId != null) {
            ServerPlayer owner = ((net.minecraft.server.level.ServerLevel)
                    m_9236_()).m_7654_().m_6846_().m_11259_(ownerId);
            // Removed when the owner is not found or m_6084_ is false; otherwise health copies the
            // owner's but never drops below 1, e.g. owner at 0.5 gives 1.
            if (owner == null || !owner.m_6084_()) m_146870_();
            else m_21153_(Math.max(1, owner.m_21223_()));
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Where f_46443_ is true, or without an owner, it returns true and applies no damage.
        if (m_9236_().f_46443_ || ownerId == null) return true;
        ServerPlayer owner = ((net.minecraft.server.level.ServerLevel)
                m_9236_()).m_7654_().m_6846_().m_11259_(ownerId);
        // Returns the owner's own result, or false when the owner is not found; the head's health
        // catches up on the next tick.
        return owner != null && owner.m_6469_(source, amount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("SymbiosesOwner")) ownerId = tag.m_128342_("SymbiosesOwner");
        if (tag.m_128441_("SymbiosesHostEntity")) {
            setHostEntityId(tag.m_128451_("SymbiosesHostEntity"));
        }
        if (tag.m_128441_("SymbiosesType")) {
            setSymbioteType(tag.m_128461_("SymbiosesType"));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written only when set, while host id and type are always written, so a -1
        // host id is saved and restored as is.
        if (ownerId != null) tag.m_128362_("SymbiosesOwner", ownerId);
        tag.m_128405_("SymbiosesHostEntity", getHostEntityId());
        tag.m_128359_("SymbiosesType", getSymbioteType());
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6094_() { return false; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
