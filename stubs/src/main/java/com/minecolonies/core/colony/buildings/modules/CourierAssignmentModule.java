// Stand-in for the colony mod's CourierAssignmentModule: how many couriers a warehouse takes, one per level.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;

public class CourierAssignmentModule extends AbstractBuildingModule {
    public int getModuleMax() {
        return building.getBuildingLevel();
    }
}
