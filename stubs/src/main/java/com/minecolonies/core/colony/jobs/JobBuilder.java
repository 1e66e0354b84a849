// Stand-in for the colony mod's JobBuilder: the builder's job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobBuilder extends AbstractJobStructure<ITickingStateAI, JobBuilder> {
    public JobBuilder(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ModJobs.builder;
    }
}
