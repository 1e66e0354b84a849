// Stand-in for the colony mod's AbstractBuildingModuleView: the client's view of a building module.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.views.IBuildingView;

public abstract class AbstractBuildingModuleView {
    protected IBuildingView buildingView;

    public AbstractBuildingModuleView() {
    }

    public void setBuildingView(IBuildingView buildingView) {
        this.buildingView = buildingView;
    }
}
