// Stand-in for the colony mod's NoPrivateCrafterWorkerModule: a crafting worker module for workers that take
// no crafting orders of their own.
package com.minecolonies.core.colony.buildings.modules;

import java.util.function.Function;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;

public class NoPrivateCrafterWorkerModule extends CraftingWorkerBuildingModule {
    public NoPrivateCrafterWorkerModule(JobEntry jobEntry, Skill primary, Skill secondary, Function<IBuilding, Integer> sizeLimit) {
        super(jobEntry, primary, secondary, sizeLimit);
    }
}
