// Stand-in for the colony mod's CourierAssignmentModuleView: the warehouse window's courier list; its maximum is
// the warehouse's level, as on the server.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;

public class CourierAssignmentModuleView extends AbstractBuildingModuleView {
    public int getMaxInhabitants() {
        return buildingView.getBuildingLevel();
    }
}
