// Stand-in for the colony mod's BuildingPlantation: the planter's hut; its plantation modules (a cactus field here)
// decide the field work.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.PlantationModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobPlanter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class BuildingPlantation extends AbstractBuilding {
    public BuildingPlantation(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobPlanter.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new PlantationModule("cactus", Blocks.CACTUS));
    }

    @Override
    public String getSchematicName() {
        return "plantation";
    }
}
