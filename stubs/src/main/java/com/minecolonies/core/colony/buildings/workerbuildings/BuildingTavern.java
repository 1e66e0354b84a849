// Stand-in for the colony mod's tavern building: where visitors stay until recruited.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.TavernLivingBuildingModule;

import net.minecraft.core.BlockPos;

public class BuildingTavern extends AbstractBuilding {
    public BuildingTavern(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new TavernLivingBuildingModule());
    }

    @Override
    public String getSchematicName() {
        return "tavern";
    }
}
