// Stand-in for the colony mod's residence building: the home of its residents, with a bed per level.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import net.minecraft.core.BlockPos;

public class BuildingHome extends AbstractBuilding {
    public BuildingHome(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new LivingBuildingModule());
    }

    @Override
    public String getSchematicName() {
        return "residence";
    }
}
