// Stand-in for the colony mod's IColonyView: the client's view of a colony.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;

public interface IColonyView {
    IClientBuildingManager getClientBuildingManager();
}
