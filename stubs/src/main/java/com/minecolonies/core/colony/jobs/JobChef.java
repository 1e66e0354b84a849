// Stand-in for the colony mod's JobChef: the chef's job: crafting meals in the kitchen.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobChef extends AbstractJobCrafter<ITickingStateAI, JobChef> {
    public JobChef(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ModJobs.chef;
    }
}
