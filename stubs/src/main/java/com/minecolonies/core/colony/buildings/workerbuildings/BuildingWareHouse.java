// Stand-in for the colony mod's BuildingWareHouse: the colony's store, with the couriers' request queue.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;

import net.minecraft.core.BlockPos;

public class BuildingWareHouse extends AbstractBuilding implements IWareHouse {
    public BuildingWareHouse(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(BuildingModules.WAREHOUSE_REQUEST_QUEUE);
    }

    @Override
    public String getSchematicName() {
        return "warehouse";
    }
}
