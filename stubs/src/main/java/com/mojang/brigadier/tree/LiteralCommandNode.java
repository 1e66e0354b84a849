// Stand-in for Brigadier's LiteralCommandNode: matches one exact word.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /**
     * Returns null on mismatch; Brigadier's node throws an incorrect-literal syntax error.
     */
    @Override
    public Object parse(StringReader reader) {
        final int start = reader.getCursor();
        if (literal.equals(reader.readUnquotedString())) {
            return literal;
        }
        reader.setCursor(start);
        return null;
    }
}
