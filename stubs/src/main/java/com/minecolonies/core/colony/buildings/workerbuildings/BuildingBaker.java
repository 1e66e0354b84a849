// Stand-in for the colony mod's BuildingBaker: the bakery.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobBaker;

import net.minecraft.core.BlockPos;

public class BuildingBaker extends AbstractBuilding {
    public BuildingBaker(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new CraftingWorkerBuildingModule(JobBaker.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "baker";
    }
}
