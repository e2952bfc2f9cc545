// Stand-in for Palladium `net.threetag.palladium.power.SuperpowerUtil`: plain, only what the mod calls.
package net.threetag.palladium.power;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import stubhost.game.Out;

public final class SuperpowerUtil {
    private static final Map<UUID, List<ResourceLocation>> POWERS = new HashMap<>();
    /** The powers the stand-in defines, with their abilities; any other power has none. */
    private static final Map<ResourceLocation, List<String>> ABILITIES = Map.of(
            new ResourceLocation("palladium", "flight"), List.of("flight"),
            new ResourceLocation("fsang_secondary", "symbiote_natural"), List.of());

    private SuperpowerUtil() {}

    public static List<ResourceLocation> getSuperpowerIds(LivingEntity entity) {
        return List.copyOf(POWERS.getOrDefault(entity.m_20148_(), List.of()));
    }

    public static List<String> abilities(ResourceLocation power) { return ABILITIES.getOrDefault(power, List.of()); }

    public static boolean addSuperpower(LivingEntity entity, ResourceLocation id) {
        List<ResourceLocation> powers = POWERS.computeIfAbsent(entity.m_20148_(), key -> new ArrayList<>());
        if (powers.contains(id)) return false;
        powers.add(id);
        Out.line(entity + " gains power " + id);
        return true;
    }

    public static boolean removeSuperpower(LivingEntity entity, ResourceLocation id) {
        boolean removed = POWERS.getOrDefault(entity.m_20148_(), new ArrayList<>()).remove(id);
        if (removed) Out.line(entity + " loses power " + id);
        return removed;
    }
}
