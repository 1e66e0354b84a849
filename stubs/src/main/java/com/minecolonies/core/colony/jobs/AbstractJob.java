// Stand-in for the colony mod's AbstractJob: a job held by a citizen; the worker AI made for it registers
// itself here.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.ai.ITickingStateAI;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractJob<AI, J extends AbstractJob<AI, J>> implements IJob<AI> {
    private final ICitizenData citizen;
    @Nullable
    private ITickingStateAI workerAI;

    protected AbstractJob(ICitizenData entity) {
        this.citizen = entity;
    }

    @Override
    public abstract JobEntry getJobRegistryEntry();

    @Override
    public ICitizenData getCitizen() {
        return citizen;
    }

    @Override
    public IColony getColony() {
        return citizen.getColony();
    }

    @Nullable
    public IBuilding getWorkBuilding() {
        return citizen.getWorkBuilding();
    }

    @Override
    @Nullable
    public ITickingStateAI getWorkerAI() {
        return workerAI;
    }

    public void setWorkerAI(@Nullable ITickingStateAI workerAI) {
        this.workerAI = workerAI;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + citizen.getName() + "}";
    }
}
