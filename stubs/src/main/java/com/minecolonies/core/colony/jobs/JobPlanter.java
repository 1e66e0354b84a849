// Stand-in for the colony mod's JobPlanter: the planter's job: working the plantation's fields.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobPlanter extends AbstractJobCrafter<ITickingStateAI, JobPlanter> {
    public static final JobEntry ENTRY = ModJobs.entry("planter", JobPlanter::new);

    public JobPlanter(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
