// Stand-in for the colony mod's JobChickenHerder: the chicken herder's job: keeping the chickens of the hut's pen.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkChickenHerder;

public class JobChickenHerder extends AbstractJob<EntityAIWorkChickenHerder, JobChickenHerder> {
    public static final JobEntry ENTRY = ModJobs.entry("chickenherder", JobChickenHerder::new);

    public JobChickenHerder(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
