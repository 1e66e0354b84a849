// Stand-in for the colony mod's BuildingUniversity: the researchers' building; it announces finished research.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobResearch;

import net.minecraft.core.BlockPos;

public class BuildingUniversity extends AbstractBuilding {
    private final List<ILocalResearch> finishedResearch = new ArrayList<>();

    public BuildingUniversity(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobResearch.ENTRY, Skill.Knowledge, Skill.Mana, building -> Math.max(1, building.getBuildingLevel())));
    }

    @Override
    public String getSchematicName() {
        return "university";
    }

    /** A research finished: it is recorded as announced. */
    public void onSuccess(ILocalResearch research) {
        finishedResearch.add(research);
        markDirty();
    }

    public List<ILocalResearch> getFinishedResearch() {
        return new ArrayList<>(finishedResearch);
    }
}
