// Stand-in for the colony mod's AbstractBuildingModule: a module that knows its building.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.IBuilding;

public abstract class AbstractBuildingModule implements IBuildingModule {
    protected IBuilding building;
    private boolean dirty;

    public AbstractBuildingModule() {
    }

    @Override
    public IBuilding getBuilding() {
        return building;
    }

    @Override
    public IBuildingModule setBuilding(IBuilding building) {
        this.building = building;
        return this;
    }

    @Override
    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }
}
