// Stand-in for the colony mod's JobLumberjack: the forester's job and the tree it is working on.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;
import com.minecolonies.core.entity.ai.workers.util.Tree;

import org.jetbrains.annotations.Nullable;

public class JobLumberjack extends AbstractJobCrafter<ITickingStateAI, JobLumberjack> {
    public static final JobEntry ENTRY = ModJobs.entry("lumberjack", JobLumberjack::new);

    @Nullable
    private Tree tree;

    public JobLumberjack(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }

    @Nullable
    public Tree getTree() {
        return tree;
    }

    public void setTree(@Nullable Tree tree) {
        this.tree = tree;
    }
}
