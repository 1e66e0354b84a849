// Stand-in for the colony mod's JobResearch: the researcher's job; its mana buys extra research steps, one per study.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public class JobResearch extends AbstractJob<ITickingStateAI, JobResearch> {
    public static final JobEntry ENTRY = ModJobs.entry("researcher", JobResearch::new);

    private int currentMana;

    public JobResearch(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }

    public int getCurrentMana() {
        return currentMana;
    }

    public void setCurrentMana(int currentMana) {
        this.currentMana = Math.max(0, currentMana);
    }
}
