// Stand-in for Palladium `net.threetag.palladium.client.screen.AbilityBarRenderer`: plain, only what the mod calls.
package net.threetag.palladium.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.power.SuperpowerUtil;

/** One ability list per power the local player holds. */
public final class AbilityBarRenderer {
    public static int SELECTED;
    private static final List<AbilityList> LISTS = new ArrayList<>();

    private AbilityBarRenderer() {}

    public static void updateCurrentLists() {
        LISTS.clear();
        var player = Minecraft.m_91087_().f_91074_;
        if (player != null) for (ResourceLocation id : SuperpowerUtil.getSuperpowerIds(player)) LISTS.add(new AbilityList(new Power(id)));
    }

    public static List<AbilityList> getAbilityLists() { return LISTS; }
    public static AbilityList getSelectedList() { return SELECTED < LISTS.size() ? LISTS.get(SELECTED) : null; }

    public record Power(ResourceLocation getId) {}

    public record AbilityList(Power getPower) {
        public Object[] getDisplayedAbilities() { return new Object[0]; }
    }
}
