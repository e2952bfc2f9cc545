// Stand-in for Brigadier `com.mojang.brigadier.suggestion.Suggestions`: plain, only what the mod calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {}
