// Stand-in for Minecraft 1.20.1's EntityArgument (the host, not rebuilt here): players by selector or name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    /** @a is every player, @s and @p the player who runs the command, anything else a player's name. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(source.server().players);
            case "@s", "@p" -> List.of(source.player());
            default -> source.server().players.stream().filter(player -> player.name().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readWord();
    }
}
