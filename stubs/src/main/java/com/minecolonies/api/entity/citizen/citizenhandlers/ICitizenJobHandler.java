// Stand-in for the colony mod's ICitizenJobHandler: the job of a citizen's entity.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.jobs.IJob;

import org.jetbrains.annotations.Nullable;

public interface ICitizenJobHandler {
    @Nullable
    IJob<?> getColonyJob();

    /** The job when it is of the type, otherwise null. */
    @Nullable
    <J extends IJob<?>> J getColonyJob(Class<J> type);
}
