// Stand-in for the colony mod's CraftingWorkerBuildingModule: a worker module whose secondary skill sets the
// crafting speed.
package com.minecolonies.core.colony.buildings.modules;

import java.util.function.Function;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;

public class CraftingWorkerBuildingModule extends WorkerBuildingModule {
    public CraftingWorkerBuildingModule(JobEntry jobEntry, Skill primary, Skill secondary, Function<IBuilding, Integer> sizeLimit) {
        super(jobEntry, primary, secondary, sizeLimit);
    }

    public Skill getCraftSpeedSkill() {
        return getSecondarySkill();
    }
}
