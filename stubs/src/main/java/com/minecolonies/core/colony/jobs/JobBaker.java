// Stand-in for the colony mod's JobBaker: the baker's job at the bakery.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobBaker extends AbstractJobCrafter<ITickingStateAI, JobBaker> {
    public static final JobEntry ENTRY = ModJobs.entry("baker", JobBaker::new);

    public JobBaker(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
