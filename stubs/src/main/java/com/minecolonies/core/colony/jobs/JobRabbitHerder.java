// Stand-in for the colony mod's JobRabbitHerder: the rabbit herder's job: keeping the rabbits of the hutch's pen.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkRabbitHerder;

public class JobRabbitHerder extends AbstractJob<EntityAIWorkRabbitHerder, JobRabbitHerder> {
    public static final JobEntry ENTRY = ModJobs.entry("rabbitherder", JobRabbitHerder::new);

    public JobRabbitHerder(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
