// Stand-in for Brigadier `com.mojang.brigadier.CommandDispatcher`: plain, only what the mod calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** Walks the registered tree one argument at a time; a node whose requirement fails does not exist. */
public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(List.copyOf(roots), input, source, arguments);
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Suggestions for the last argument of the input. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        int split = input.lastIndexOf(' ');
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> parent = walk(List.copyOf(roots), input.substring(0, Math.max(0, split)), source, arguments);
        List<String> found = new ArrayList<>();
        if (parent == null) return found;
        // Only argument children with a suggestion provider contribute, so literal children are
        // never suggested, whereas Brigadier also offers literals that start with the typed text.
        for (ArgumentBuilder<S, ?> child : parent.children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> raw && ((RequiredArgumentBuilder<S, ?>) raw).suggestions != null
                    && raw.requirement != null && child.requirement.test(source)) {
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) raw;
                found.addAll(argument.suggestions.getSuggestions(new CommandContext<>(source, arguments),
                        new SuggestionsBuilder(input.substring(split + 1))).join().getList());
            }
        }
        return found;
    }

    private ArgumentBuilder<S, ?> walk(List<? extends ArgumentBuilder<S, ?>> nodes, String input, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        String word = input.split(" ", 2)[0];
        String rest = input.contains(" ") ? input.substring(input.indexOf(' ') + 1) : "";
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement.test(source)) continue;
            String left;
            if (node instanceof LiteralArgumentBuilder<?> literal) {
                if (!literal.literal.equals(word)) continue;
                left = rest;
            } else {
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) node;
                var parsed = argument.type.parse(input);
                arguments.put(argument.name, parsed.getKey());
                left = parsed.getValue();
            }
            // Takes the first child that passes its requirement and matches, with no backtracking,
            // where Brigadier tries every child and keeps the best parse.
            return left.isEmpty() ? node : walk(node.children, left, source, arguments);
        }
        return null;
    }
}
