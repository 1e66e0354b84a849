// Stand-in for the colony mod's JobQuarrier: the quarrier's job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobQuarrier extends AbstractJobStructure<ITickingStateAI, JobQuarrier> {
    public static final JobEntry ENTRY = ModJobs.entry("quarrier", JobQuarrier::new);

    public JobQuarrier(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
