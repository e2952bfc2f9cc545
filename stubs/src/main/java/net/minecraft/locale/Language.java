// Stand-in for Minecraft 1.20.1 `net.minecraft.locale.Language`: plain, only what the mod calls.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    /** Filled from every assets/NAMESPACE/lang/en_us.json at start. */
    public static final Map<String, String> EN_US = new HashMap<>();

    private Language() {}
}
