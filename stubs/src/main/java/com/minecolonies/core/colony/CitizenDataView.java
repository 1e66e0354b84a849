// Stand-in for the colony mod's CitizenDataView: the client's view of a citizen, filled from the server's data (its
// job and work building).
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenDataView;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class CitizenDataView implements ICitizenDataView {
    private String job = "";
    @Nullable
    private BlockPos workBuilding;

    @Override
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    @Override
    @Nullable
    public BlockPos getWorkBuilding() {
        return workBuilding;
    }

    public void setWorkBuilding(@Nullable BlockPos workBuilding) {
        this.workBuilding = workBuilding;
    }
}
