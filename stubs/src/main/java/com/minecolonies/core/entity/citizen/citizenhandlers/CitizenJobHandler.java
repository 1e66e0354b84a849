// Stand-in for the colony mod's CitizenJobHandler: the job of the entity's citizen data.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenJobHandler;

import org.jetbrains.annotations.Nullable;

public class CitizenJobHandler implements ICitizenJobHandler {
    private final AbstractEntityCitizen citizen;

    public CitizenJobHandler(AbstractEntityCitizen citizen) {
        this.citizen = citizen;
    }

    @Override
    @Nullable
    public IJob<?> getColonyJob() {
        return citizen.getCitizenData() == null ? null : citizen.getCitizenData().getJob();
    }

    @Override
    @Nullable
    public <J extends IJob<?>> J getColonyJob(Class<J> type) {
        final IJob<?> job = getColonyJob();
        return type.isInstance(job) ? type.cast(job) : null;
    }
}
