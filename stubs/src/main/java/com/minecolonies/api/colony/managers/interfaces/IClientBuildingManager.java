// Stand-in for the colony mod's client building manager: the building views of a colony view by position.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.views.IBuildingView;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public interface IClientBuildingManager {
    @Nullable
    IBuildingView getBuilding(BlockPos pos);
}
