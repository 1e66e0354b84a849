// Stand-in for the colony mod's JobEnchanter: the enchanter's job; it knows the station it drains mana from
// and how long it has waited there for a worker to come close.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class JobEnchanter extends AbstractJobCrafter<ITickingStateAI, JobEnchanter> {
    public static final JobEntry ENTRY = ModJobs.entry("enchanter", JobEnchanter::new);
    /** Calls of incrementWaitingTicks before the enchanter stops waiting for the station's worker. */
    public static final int MAX_WAITING_TICKS = 20;

    @Nullable
    private BlockPos buildingToDrainFrom;
    private int waitingTicks;

    public JobEnchanter(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ENTRY;
    }

    public void setBuildingToDrainFrom(@Nullable BlockPos pos) {
        this.buildingToDrainFrom = pos;
        this.waitingTicks = 0;
    }

    @Nullable
    public BlockPos getPosToDrainFrom() {
        return buildingToDrainFrom;
    }

    /** Counts one more waiting tick; true while the wait lasts, false (starting over) once it has run out. */
    public boolean incrementWaitingTicks() {
        if (++waitingTicks <= MAX_WAITING_TICKS) {
            return true;
        }
        waitingTicks = 0;
        return false;
    }
}
