// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.Entity`: plain, only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    public double f_19790_, f_19791_, f_19792_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public boolean f_19794_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public int f_19797_;
    public float f_19789_;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private boolean removed, invisible, silent, noGravity, nameVisible, onGround = true;
    private Component customName;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected void m_8097_() {}

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    /**
     * A new instance on each call; the game returns the level's shared one.
     */
    public DamageSources m_269291_() { return new DamageSources(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float half = type.width() / 2;
        box = new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public void m_5616_(float headYaw) {}

    /**
     * Always 0.85 of the type height, so a player gets 1.8 × 0.85 = 1.53 where the game gives a
     * standing player 1.62.
     */
    public float m_20192_() { return type.height() * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20154_() { return m_20252_(1); }

    /**
     * Ignores the partial tick, unlike the game, which blends the previous and current rotation by
     * it.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB m_20191_() { return box; }
    public void m_20011_(AABB box) { this.box = box; }
    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }

    /** Moves by the vector; the ground is a set block under the feet, else flat ground at y 64. */
    public void m_6478_(MoverType type, Vec3 by) {
        double toY = y + by.f_82480_;
        BlockPos feet = BlockPos.m_274446_(new Vec3(x + by.f_82479_, toY, z + by.f_82481_));
        double ground = level.m_8055_(feet).m_60795_() ? 64 : feet.m_123342_() + 1;
        onGround = by.f_82480_ <= 0 && toY <= ground && y >= ground;
        if (onGround) motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        m_6034_(x + by.f_82479_, onGround ? ground : toY, z + by.f_82481_);
    }

    /** On the server this also tells a player's client. */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public double m_20270_(Entity other) { return Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_20145_() { return invisible; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean m_20067_() { return silent; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_6593_(Component name) { customName = name; }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_20340_(boolean visible) { nameVisible = visible; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.displayName()); }
    public CompoundTag getPersistentData() { return persistentData; }
    public void m_213846_(Component message) {}

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }

    /** Moves by the motion set this tick; the stand-in keeps no momentum. A NoAI mob does not travel. */
    public void m_8119_() {
        f_19790_ = x; f_19791_ = y; f_19792_ = z; f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (motion.m_82556_() > 0 && !(this instanceof Mob mob && mob.m_21525_())) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            motion = Vec3.f_82478_;
        }
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }

    /**
     * Moves only the other entity, at once by 0.05 blocks; the game adds opposite pushes to the
     * motion of both.
     */
    public void m_7334_(Entity other) {
        double dx = other.x - x, dz = other.z - z;
        double length = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        other.m_6034_(other.x + dx / length * 0.05, other.y, other.z + dz / length * 0.05);
    }

    /**
     * Also writes id, and Pos as text; the game's save without id leaves id out and stores Pos as
     * a list of doubles.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Pos", x + "," + y + "," + z);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    /**
     * Restores neither position nor ForgeData, both of which the game's load reads.
     */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        m_7378_(tag);
    }

    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}

    /**
     * An empty packet, not the game's add-entity packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return new Packet<>() {}; }

    @Override
    public String toString() { return m_7755_().getString() + "#" + id; }
}
