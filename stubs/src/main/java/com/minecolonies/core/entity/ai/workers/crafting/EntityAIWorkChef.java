// Stand-in for the colony mod's EntityAIWorkChef: the kitchen's chef, who crafts meals and smelts in the kitchen's
// furnaces.
package com.minecolonies.core.entity.ai.workers.crafting;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.jobs.JobChef;

public class EntityAIWorkChef extends AbstractEntityAIRequestSmelter<JobChef, BuildingKitchen> {
    public EntityAIWorkChef(JobChef job) {
        super(job);
    }
}
