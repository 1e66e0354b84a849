// Stand-in for the colony mod's JobCowboy: the cowboy's job: keeping, milking and stewing the cows of the hut's pen.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkCowboy;

public class JobCowboy extends AbstractJob<EntityAIWorkCowboy, JobCowboy> {
    public static final JobEntry ENTRY = ModJobs.entry("cowboy", JobCowboy::new);

    public JobCowboy(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
