// Stand-in for the colony mod's IJob: a citizen's job, its registry entry and the worker AI running it.
package com.minecolonies.api.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

import org.jetbrains.annotations.Nullable;

public interface IJob<AI> {
    JobEntry getJobRegistryEntry();

    /** The worker AI made for the job, or null before one is made. */
    @Nullable
    ITickingStateAI getWorkerAI();

    ICitizenData getCitizen();

    IColony getColony();
}
