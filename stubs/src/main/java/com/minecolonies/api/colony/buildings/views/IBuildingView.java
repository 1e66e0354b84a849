// Stand-in for the colony mod's IBuildingView: the client's view of a building.
package com.minecolonies.api.colony.buildings.views;

import net.minecraft.core.BlockPos;

public interface IBuildingView {
    BlockPos getPosition();

    int getBuildingLevel();

    /** Opens the building's window; shouldOpenInv opens its inventory instead. */
    void openGui(boolean shouldOpenInv);
}
