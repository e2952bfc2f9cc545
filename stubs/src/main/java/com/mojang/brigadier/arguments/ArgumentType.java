// Stand-in for Brigadier `com.mojang.brigadier.arguments.ArgumentType`: plain, only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses from the remaining input and returns the value with what is left after it. */
    java.util.Map.Entry<T, String> parse(String input) throws CommandSyntaxException;
}
