// Stand-in for the colony mod's StandardToken: a token holding a random UUID.
package com.minecolonies.core.colony.requestsystem.token;

import java.util.UUID;

import com.minecolonies.api.colony.requestsystem.token.IToken;

public class StandardToken implements IToken<UUID> {
    private final UUID id;

    public StandardToken() {
        this(UUID.randomUUID());
    }

    public StandardToken(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getIdentifier() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandardToken token && token.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Token{" + id + "}";
    }
}
