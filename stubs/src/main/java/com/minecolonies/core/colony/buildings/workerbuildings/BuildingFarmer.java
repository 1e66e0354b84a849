// Stand-in for the colony mod's BuildingFarmer: the farmer's hut with its farm fields and the cell of the current
// field the farmer last worked (relative to the field's centre).
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingExtensionsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobFarmer;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class BuildingFarmer extends AbstractBuilding {
    @Nullable
    private BlockPos workingOffset;

    public BuildingFarmer(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobFarmer.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new BuildingExtensionsModule());
    }

    @Override
    public String getSchematicName() {
        return "farmer";
    }

    @Nullable
    public BlockPos getWorkingOffset() {
        return workingOffset;
    }

    public void setWorkingOffset(@Nullable BlockPos workingOffset) {
        this.workingOffset = workingOffset;
    }
}
