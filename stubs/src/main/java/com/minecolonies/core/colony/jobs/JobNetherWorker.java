// Stand-in for the colony mod's JobNetherWorker: the nether worker's job: expeditions into the nether.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobNetherWorker extends AbstractJobCrafter<ITickingStateAI, JobNetherWorker> {
    public static final JobEntry ENTRY = ModJobs.entry("netherworker", JobNetherWorker::new);

    public JobNetherWorker(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
