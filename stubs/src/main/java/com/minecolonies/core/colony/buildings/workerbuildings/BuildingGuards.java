// Stand-in for the colony mod's BuildingGuards: the guard tower, with one knight per building level.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobKnight;

import net.minecraft.core.BlockPos;

public class BuildingGuards extends AbstractBuildingGuards {
    public BuildingGuards(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobKnight.ENTRY, Skill.Knowledge, Skill.Mana, building -> Math.max(1, building.getBuildingLevel())));
    }

    @Override
    public String getSchematicName() {
        return "guardtower";
    }
}
