// Stand-in for the colony mod's request manager: a map from token to request.
package com.minecolonies.core.colony.requestsystem.management;

import java.util.LinkedHashMap;
import java.util.Map;

import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import org.jetbrains.annotations.Nullable;

public class StandardRequestManager implements IRequestManager {
    private final Map<IToken<?>, IRequest<?>> requests = new LinkedHashMap<>();

    @Override
    @Nullable
    public IRequest<?> getRequestForToken(IToken<?> token) {
        return requests.get(token);
    }

    @Override
    public void registerRequest(IRequest<?> request) {
        requests.put(request.getId(), request);
    }

    @Override
    public void removeRequest(IToken<?> token) {
        requests.remove(token);
    }
}
