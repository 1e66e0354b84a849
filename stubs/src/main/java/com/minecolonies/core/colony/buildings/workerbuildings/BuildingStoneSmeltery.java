// Stand-in for the colony mod's BuildingStoneSmeltery: the stone smeltery.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobStoneSmeltery;

import net.minecraft.core.BlockPos;

public class BuildingStoneSmeltery extends AbstractBuilding {
    public BuildingStoneSmeltery(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new CraftingWorkerBuildingModule(JobStoneSmeltery.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "stonesmeltery";
    }
}
