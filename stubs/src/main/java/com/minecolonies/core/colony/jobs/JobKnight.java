// Stand-in for the colony mod's JobKnight: a melee guard's job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;

public class JobKnight extends AbstractJobGuard<JobKnight> {
    public static final JobEntry ENTRY = ModJobs.entry("knight", JobKnight::new);

    public JobKnight(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
