// Stand-in for Brigadier `com.mojang.brigadier.arguments.StringArgumentType`: plain, only what the mod calls.
package com.mojang.brigadier.arguments;

import java.util.Map;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType greedyString() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public Map.Entry<String, String> parse(String input) { return Map.entry(input, ""); }
}
