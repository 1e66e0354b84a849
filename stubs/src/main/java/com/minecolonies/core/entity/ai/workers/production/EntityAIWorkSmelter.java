// Stand-in for the colony mod's EntityAIWorkSmelter: the smeltery's smelter, who keeps the hut's furnaces going.
package com.minecolonies.core.entity.ai.workers.production;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingSmeltery;
import com.minecolonies.core.colony.jobs.JobSmelter;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIUsesFurnace;

public class EntityAIWorkSmelter extends AbstractEntityAIUsesFurnace<JobSmelter, BuildingSmeltery> {
    public EntityAIWorkSmelter(JobSmelter job) {
        super(job);
    }
}
