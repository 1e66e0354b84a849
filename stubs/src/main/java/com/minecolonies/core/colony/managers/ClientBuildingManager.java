// Stand-in for the colony mod's client building manager: the building views the server sent to a colony view, by
// position.
package com.minecolonies.core.colony.managers;

import java.util.HashMap;
import java.util.Map;

import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class ClientBuildingManager implements IClientBuildingManager {
    private final Map<BlockPos, IBuildingView> buildings = new HashMap<>();

    public void addBuilding(IBuildingView building) {
        buildings.put(building.getPosition(), building);
    }

    @Override
    @Nullable
    public IBuildingView getBuilding(BlockPos pos) {
        return buildings.get(pos);
    }
}
