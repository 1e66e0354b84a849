// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line through them.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        final LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line down the tree (literals before arguments) and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        final CommandNode<S> node = walk(root, new StringReader(input), source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) {
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                return null;
            }
            reader.skip();
        }
        // Literals are tried before arguments, backtracking until a branch reaches a node with a
        // command; Brigadier tries only the matching literal when one exists, otherwise the
        // arguments, and keeps the best parse rather than the first complete one.
        for (final boolean literals : new boolean[] {true, false}) {
            for (final CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != literals || !child.canUse(source)) {
                    continue;
                }
                final int start = reader.getCursor();
                final Object value = child.parse(reader);
                if (value != null) {
                    final Map<String, Object> tried = new HashMap<>(arguments);
                    if (!literals) {
                        tried.put(child.getName(), value);
                    }
                    final CommandNode<S> end = walk(child, reader, source, tried);
                    if (end != null && end.getCommand() != null) {
                        arguments.putAll(tried);
                        return end;
                    }
                }
                reader.setCursor(start);
            }
        }
        return null;
    }
}
