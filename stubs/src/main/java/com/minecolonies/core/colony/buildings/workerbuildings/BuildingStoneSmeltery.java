// Stand-in for the colony mod's BuildingStoneSmeltery: the stone smeltery.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import net.minecraft.core.BlockPos;

public class BuildingStoneSmeltery extends AbstractBuilding {
    public BuildingStoneSmeltery(IColony colony, BlockPos pos) {
        super(colony, pos);
    }

    @Override
    public String getSchematicName() {
        return "stonesmeltery";
    }
}
