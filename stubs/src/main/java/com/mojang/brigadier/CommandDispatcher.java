// Stand-in for Brigadier's CommandDispatcher (the host's command library, not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Walks the tree along the input, one node a word (a greedy argument takes the rest), and runs the
     * command of the last node. A node whose requirement fails does not exist for that source.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            node = next(nodes, reader, source, arguments);
            if (node == null) break;
            nodes = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> candidate : nodes) {
            if (candidate.requirement.test(source)) {
                Object value = candidate.parse(reader);
                if (value != null && (!reader.canRead() || reader.peek() == ' ')) {
                    if (reader.canRead()) reader.skip();
                    arguments.put(candidate.name, value);
                    return candidate;
                }
                reader.setCursor(start);
            }
        }
        return null;
    }
}
