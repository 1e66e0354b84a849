// Stand-in for the colony mod's WarehouseRequestQueueModule: the requests waiting for a courier, in order.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.requestsystem.token.IToken;

public class WarehouseRequestQueueModule extends AbstractBuildingModule {
    private final List<IToken<?>> requestList = new ArrayList<>();

    /** The queue itself; callers that change it call markDirty. */
    public List<IToken<?>> getMutableRequestList() {
        return requestList;
    }
}
