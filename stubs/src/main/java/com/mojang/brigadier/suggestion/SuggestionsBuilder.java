// Stand-in for Brigadier `com.mojang.brigadier.suggestion.SuggestionsBuilder`: plain, only what the mod calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remaining.toLowerCase(java.util.Locale.ROOT); }
    /**
     * Adds the text even when it equals the remaining input, which Brigadier skips.
     */
    public SuggestionsBuilder suggest(String text) { suggestions.add(text); return this; }
    public Suggestions build() { return new Suggestions(List.copyOf(suggestions)); }
}
