// Stand-in for Brigadier's ArgumentCommandNode: parses an argument of its type.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns null on a failed or empty parse; Brigadier's node throws the argument's syntax error
     * instead.
     */
    @Override
    public Object parse(StringReader reader) {
        final int start = reader.getCursor();
        try {
            final T value = type.parse(reader);
            if (reader.getCursor() > start) {
                return value;
            }
        } catch (CommandSyntaxException e) {
            // not this argument
        }
        reader.setCursor(start);
        return null;
    }
}
