// Stand-in for the colony mod's JobSmelter: the smelter's job: smelting ore in the smeltery's furnaces.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobSmelter extends AbstractJob<ITickingStateAI, JobSmelter> {
    public static final JobEntry ENTRY = ModJobs.entry("smelter", JobSmelter::new);

    public JobSmelter(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
