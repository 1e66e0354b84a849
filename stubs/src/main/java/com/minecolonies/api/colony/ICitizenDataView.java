// Stand-in for the colony mod's ICitizenDataView: the client's view of a citizen.
package com.minecolonies.api.colony;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public interface ICitizenDataView {
    /** The translation key of the citizen's job, empty when it has none. */
    String getJob();

    @Nullable
    BlockPos getWorkBuilding();
}
