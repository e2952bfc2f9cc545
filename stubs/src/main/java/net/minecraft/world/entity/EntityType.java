// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.EntityType`: plain, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ =
            vanilla("zombie", net.minecraft.world.entity.monster.Zombie::new, .6f, 1.95f);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ =
            vanilla("villager", net.minecraft.world.entity.npc.Villager::new, .6f, 1.95f);
    public static final EntityType<net.minecraft.world.entity.monster.Pillager> f_20513_ =
            vanilla("pillager", net.minecraft.world.entity.monster.Pillager::new, .6f, 1.95f);
    public static final EntityType<net.minecraft.world.entity.monster.Vindicator> f_20493_ =
            vanilla("vindicator", net.minecraft.world.entity.monster.Vindicator::new, .6f, 1.95f);
    public static final EntityType<net.minecraft.world.entity.monster.Evoker> f_20568_ =
            vanilla("evoker", net.minecraft.world.entity.monster.Evoker::new, .6f, 1.95f);
    public static final EntityType<net.minecraft.world.entity.monster.Vex> f_20491_ =
            vanilla("vex", net.minecraft.world.entity.monster.Vex::new, .4f, .8f);
    public static final EntityType<net.minecraft.world.entity.monster.Silverfish> f_20523_ =
            vanilla("silverfish", net.minecraft.world.entity.monster.Silverfish::new, .4f, .3f);
    public static final EntityType<net.minecraft.world.entity.projectile.EvokerFangs> f_20569_ =
            vanilla("evoker_fangs", net.minecraft.world.entity.projectile.EvokerFangs::new, .5f, .8f);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ =
            vanilla("item", net.minecraft.world.entity.item.ItemEntity::new, .25f, .25f);
    /**
     * Left out of the registry, unlike the game's minecraft:player, so key lookups for it give
     * null.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            new EntityType<>((type, level) -> null, MobCategory.MISC, .6f, 1.8f);

    private final EntityFactory<T> factory;
    private final float width, height;
    private String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float width, float height) {
        // Every vanilla type gets MONSTER here, though the game files villager, item and
        // evoker_fangs under MISC; the category is not kept either.
        EntityType<T> type = new EntityType<>(factory, MobCategory.MONSTER, width, height);
        ForgeRegistries.ENTITY_TYPES.put(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public float width() { return width; }
    public float height() { return height; }

    /** The capitalised registry path, as the game names unnamed entities. */
    public String displayName() {
        if (name == null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
            String path = id == null ? "player" : id.m_135815_();
            name = Character.toUpperCase(path.charAt(0)) + path.substring(1).replace('_', ' ');
        }
        return name;
    }

    public AttributeSupplier defaultAttributes() { return AttributeSupplier.forType(this); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = .6f, height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * Tracking range and update interval are ignored here; the game keeps both on the type.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
