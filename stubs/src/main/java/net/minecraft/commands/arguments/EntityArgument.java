// Stand-in for Minecraft 1.20.1 `net.minecraft.commands.arguments.EntityArgument`: plain, only what the mod calls.
package net.minecraft.commands.arguments;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** One player named by the next word, or {@code @s} for the source. */
public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        if (selector.equals("@s")) return context.getSource().m_81375_();
        ServerPlayer player = context.getSource().m_81377_().m_6846_().m_11255_(selector);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    @Override
    public Map.Entry<String, String> parse(String input) {
        int space = input.indexOf(' ');
        return space < 0 ? Map.entry(input, "") : Map.entry(input.substring(0, space), input.substring(space + 1));
    }
}
