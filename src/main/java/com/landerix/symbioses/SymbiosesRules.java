/*
 * Declares two boolean gamerule keys, created once when the class initializes, with helpers that
 * read them from an entity's level, plus a test that recognizes certain Silverfish.
 */
package com.landerix.symbioses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.GameRules;

/**
 * Gamerules of the mod and helpers that read them.
 */
public final class SymbiosesRules {
    public static final GameRules.Key<GameRules.BooleanValue> TS_REMORPHED_MENU_OFF =
            GameRules.m_46189_("TSremorphedmenuoff", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));
    /**
     * The id is stored and typed exactly as written, so changing its spelling would create a
     * separate rule.
     */
    public static final GameRules.Key<GameRules.BooleanValue>
            TS_DISABLE_SAFETY_SYSTEM =
            GameRules.m_46189_("TSdisablesafteysystem", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(false));

    private SymbiosesRules() {
    }

    public static void init() {
    }

    public static boolean blocksRemorphed(ServerPlayer player) {
        return player.m_284548_().m_46469_().m_46207_(TS_REMORPHED_MENU_OFF);
    }

    /**
     * Returns false on the side where f_46443_ is true without reading rules; a ServerPlayer-typed
     * argument picks the other overload instead.
     */
    public static boolean blocksRemorphed(LivingEntity entity) {
        return !entity.m_9236_().f_46443_
                && entity.m_9236_().m_46469_().m_46207_(TS_REMORPHED_MENU_OFF);
    }

    /**
     * Whether the safety-system gamerule is set for the player's level.
     */
    public static boolean disablesSafetySystem(ServerPlayer player) {
        return player.m_284548_().m_46469_().m_46207_(TS_DISABLE_SAFETY_SYSTEM);
    }

    /** Matches a silverfish tagged as an fsang symbiote spawn or custom-named "Symbiote". */
    public static boolean isFsangSpawnedSymbiote(LivingEntity entity) {
        if (!(entity instanceof Silverfish)) return false;
        // Serializes the entity into a fresh tag and searches the tag's whole text, so the marker
        // counts wherever it appears; && binds tighter than ||, so the name test is a separate
        // alternative.
        CompoundTag data = new CompoundTag();
        entity.m_20240_(data);
        return data.toString().contains("fsang:symbiote_spawn")
                || entity.m_8077_() && "Symbiote".equals(entity.m_7770_().getString());
    }
}
