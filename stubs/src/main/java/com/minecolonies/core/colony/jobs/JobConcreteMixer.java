// Stand-in for the colony mod's JobConcreteMixer: the concrete mixer's job: hardening concrete powder in its hut's water.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobConcreteMixer extends AbstractJobCrafter<ITickingStateAI, JobConcreteMixer> {
    public static final JobEntry ENTRY = ModJobs.entry("concretemixer", JobConcreteMixer::new);

    public JobConcreteMixer(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
