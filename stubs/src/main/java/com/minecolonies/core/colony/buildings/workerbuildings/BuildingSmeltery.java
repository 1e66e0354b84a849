// Stand-in for the colony mod's BuildingSmeltery: the smelter's hut and its furnaces.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobSmelter;

import net.minecraft.core.BlockPos;

public class BuildingSmeltery extends AbstractBuilding {
    public BuildingSmeltery(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobSmelter.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(BuildingModules.FURNACE);
    }

    @Override
    public String getSchematicName() {
        return "smeltery";
    }
}
