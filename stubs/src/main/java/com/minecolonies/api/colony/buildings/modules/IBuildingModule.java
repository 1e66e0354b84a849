// Stand-in for the colony mod's IBuildingModule: a part of a building that adds data or behaviour.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;

public interface IBuildingModule {
    IBuilding getBuilding();

    IBuildingModule setBuilding(IBuilding building);

    void markDirty();
}
