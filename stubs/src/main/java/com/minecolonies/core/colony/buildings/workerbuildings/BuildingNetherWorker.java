// Stand-in for the colony mod's BuildingNetherWorker: the nether worker's hut.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobNetherWorker;

import net.minecraft.core.BlockPos;

public class BuildingNetherWorker extends AbstractBuilding {
    public BuildingNetherWorker(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobNetherWorker.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "netherworker";
    }
}
