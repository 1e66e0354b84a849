// Stand-in for the colony mod's IRequestManager: the colony's requests by token.
package com.minecolonies.api.colony.requestsystem.manager;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import org.jetbrains.annotations.Nullable;

public interface IRequestManager {
    @Nullable
    IRequest<?> getRequestForToken(IToken<?> token);

    /** Registers the request under its token. */
    void registerRequest(IRequest<?> request);

    void removeRequest(IToken<?> token);
}
