// Stand-in for the colony mod's IRequester: who made a request, and where it wants the result.
package com.minecolonies.api.colony.requestsystem.requester;

import com.minecolonies.api.colony.requestsystem.location.ILocation;

public interface IRequester {
    ILocation getLocation();
}
