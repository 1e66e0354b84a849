// Stand-in for the colony mod's JobUndertaker: the undertaker's job at the graveyard.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobUndertaker extends AbstractJob<ITickingStateAI, JobUndertaker> {
    public JobUndertaker(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ModJobs.undertaker;
    }
}
