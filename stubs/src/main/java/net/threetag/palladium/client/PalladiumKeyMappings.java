// Stand-in for Palladium `net.threetag.palladium.client.PalladiumKeyMappings`: plain, only what the mod calls.
package net.threetag.palladium.client;

import net.minecraft.client.KeyMapping;

public final class PalladiumKeyMappings {
    public static final KeyMapping SWITCH_ABILITY_LIST = new KeyMapping("key.palladium.switch_ability_list", 78, "key.categories.palladium");
    public static final KeyMapping[] ABILITY_KEYS = {
            new KeyMapping("key.palladium.ability_1", 90, "key.categories.palladium"),
            new KeyMapping("key.palladium.ability_2", 88, "key.categories.palladium"),
            new KeyMapping("key.palladium.ability_3", 67, "key.categories.palladium")};

    private PalladiumKeyMappings() {}
}
