// Stand-in for the colony mod's IWareHouse: a building that stores the colony's goods.
package com.minecolonies.api.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.buildings.IBuilding;

public interface IWareHouse extends IBuilding {
}
