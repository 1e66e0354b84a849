// Stand-in for the colony mod's JobStoneSmeltery: the stone smelter's job at the stone smeltery.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobStoneSmeltery extends AbstractJobCrafter<ITickingStateAI, JobStoneSmeltery> {
    public static final JobEntry ENTRY = ModJobs.entry("stonesmeltery", JobStoneSmeltery::new);

    public JobStoneSmeltery(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
