// Stand-in for the colony mod's IRegisteredStructureManager: a colony's buildings by position.
package com.minecolonies.api.colony.managers.interfaces;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public interface IRegisteredStructureManager {
    Map<BlockPos, IBuilding> getBuildings();

    @Nullable
    IBuilding getBuilding(BlockPos pos);

    /** Registers the building under its position and answers it. */
    <B extends IBuilding> B addBuilding(B building);

    void removeBuilding(IBuilding building);

    /** The position of the nearest building of the class, or null. */
    @Nullable
    BlockPos getBestBuilding(BlockPos from, Class<?> type);

    List<IWareHouse> getWareHouses();

    @Nullable
    IBuilding getFirstBuildingMatching(Predicate<IBuilding> predicate);
}
