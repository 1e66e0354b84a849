// Stand-in for the colony mod's IToken: the identity of a request or recipe; equal when the identifiers are.
package com.minecolonies.api.colony.requestsystem.token;

public interface IToken<T> {
    T getIdentifier();
}
