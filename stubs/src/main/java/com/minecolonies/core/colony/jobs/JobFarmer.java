// Stand-in for the colony mod's JobFarmer: the farmer's job: working the farm fields of its hut.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobFarmer extends AbstractJobCrafter<ITickingStateAI, JobFarmer> {
    public static final JobEntry ENTRY = ModJobs.entry("farmer", JobFarmer::new);

    public JobFarmer(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
