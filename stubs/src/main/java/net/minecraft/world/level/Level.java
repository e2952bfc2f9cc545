// Stand-in for Minecraft 1.20.1 `net.minecraft.world.level.Level`: plain, only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import stubhost.game.Out;

/** The server level and the client view share one world: the same entities and blocks. */
public abstract class Level implements BlockGetter, LevelAccessor {
    public final boolean f_46443_;
    /**
     * Seeded with 0, so every run draws the same values, unlike the game's level random.
     */
    public final RandomSource f_46441_ = new java.util.Random(0)::nextDouble;
    protected final World world;

    /** What the server level and its client view share. */
    public static final class World {
        public final Map<Integer, Entity> entities = new LinkedHashMap<>();
        public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        public final Set<Long> loadedChunks = new HashSet<>();
        public final GameRules rules = new GameRules();
        public MinecraftServer server;
    }

    protected Level(World world, boolean clientSide) {
        this.world = world;
        f_46443_ = clientSide;
    }

    public World world() { return world; }
    @Override public boolean m_5776_() { return f_46443_; }
    public MinecraftServer m_7654_() { return world.server; }
    public GameRules m_46469_() { return world.rules; }
    public Entity m_6815_(int id) { return world.entities.get(id); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(world.entities.values())) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = m_6443_(Entity.class, box, filter);
        found.remove(except);
        return found;
    }

    /**
     * Always returns true, firing no spawn event; the game can refuse an entity.
     */
    public boolean m_7967_(Entity entity) {
        world.entities.put(entity.m_19879_(), entity);
        Out.line("spawned " + entity + " at " + entity.m_20182_());
        return true;
    }

    public void removeEntity(Entity entity) {
        if (world.entities.remove(entity.m_19879_()) != null) Out.line("removed " + entity);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { return world.blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Flags are ignored; no neighbour updates follow, unlike the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) world.blocks.remove(pos);
        else world.blocks.put(pos, state);
        world.loadedChunks.add(ServerChunkCache.key(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        Out.line("block " + pos + " set to " + state);
        return true;
    }

    /**
     * The drop flag is ignored, so nothing drops even when it is true.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        world.blocks.remove(pos);
        Out.line("block " + pos + " destroyed");
        return true;
    }

    /**
     * Fixed here; the game takes build heights from the dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public ServerChunkCache m_7726_() { return new ServerChunkCache(this); }
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(this); }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean delay) {
        Out.line("sound " + sound + " at " + new net.minecraft.world.phys.Vec3(x, y, z));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Out.line("sound " + sound + " at " + pos);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
