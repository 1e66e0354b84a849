// Stand-in for the colony mod's JobBeekeeper: the beekeeper's job: keeping the bees of the hut's hives; it counts
// the decisions in a row that found no bee at all, to tell the player after a while.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkBeekeeper;

public class JobBeekeeper extends AbstractJob<EntityAIWorkBeekeeper, JobBeekeeper> {
    public static final JobEntry ENTRY = ModJobs.entry("beekeeper", JobBeekeeper::new);
    /** Decisions without bees after which the beekeeper tells about it. */
    private static final int NO_BEES_INTERACTION_COUNT = 10;

    private int noBeesCounter;

    public JobBeekeeper(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }

    public void tickNoBees() {
        noBeesCounter++;
    }

    public void resetCounter() {
        noBeesCounter = 0;
    }

    /** Whether no bees were found for long enough to tell the player. */
    public boolean checkForBeeInteraction() {
        return noBeesCounter >= NO_BEES_INTERACTION_COUNT;
    }
}
