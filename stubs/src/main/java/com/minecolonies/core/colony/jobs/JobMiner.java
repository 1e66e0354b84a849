// Stand-in for the colony mod's JobMiner: the miner's job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobMiner extends AbstractJobStructure<ITickingStateAI, JobMiner> {
    public static final JobEntry ENTRY = ModJobs.entry("miner", JobMiner::new);

    public JobMiner(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }
}
