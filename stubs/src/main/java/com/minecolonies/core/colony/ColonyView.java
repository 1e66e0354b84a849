// Stand-in for the colony mod's ColonyView: the client's view of a colony, holding its building views.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.core.colony.managers.ClientBuildingManager;

public class ColonyView implements IColonyView {
    private final ClientBuildingManager buildingManager = new ClientBuildingManager();

    @Override
    public ClientBuildingManager getClientBuildingManager() {
        return buildingManager;
    }
}
