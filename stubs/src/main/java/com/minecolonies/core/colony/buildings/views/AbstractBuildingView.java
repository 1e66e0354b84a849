// Stand-in for the colony mod's AbstractBuildingView: the client's view of a building, filled from the server's
// data (its position and level). Opening its window is recorded, for a run to read.
package com.minecolonies.core.colony.buildings.views;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.buildings.views.IBuildingView;

import net.minecraft.core.BlockPos;

public abstract class AbstractBuildingView implements IBuildingView {
    private final BlockPos location;
    private int buildingLevel;
    private final List<Boolean> openedGuis = new ArrayList<>();

    protected AbstractBuildingView(BlockPos location) {
        this.location = location;
    }

    @Override
    public BlockPos getPosition() {
        return location;
    }

    @Override
    public int getBuildingLevel() {
        return buildingLevel;
    }

    public void setBuildingLevel(int buildingLevel) {
        this.buildingLevel = buildingLevel;
    }

    @Override
    public void openGui(boolean shouldOpenInv) {
        openedGuis.add(shouldOpenInv);
    }

    /** The shouldOpenInv of each openGui call, in order: false opened the building's window, true its inventory. */
    public List<Boolean> getOpenedGuis() {
        return openedGuis;
    }
}
