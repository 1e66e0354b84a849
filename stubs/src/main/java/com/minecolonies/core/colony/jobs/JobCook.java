// Stand-in for the colony mod's JobCook: the cook's job: cooking and serving food in the restaurant.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobCook extends AbstractJob<ITickingStateAI, JobCook> {
    public JobCook(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ModJobs.cook;
    }
}
