// Stand-in for the colony mod's building manager: the colony's buildings by position.
package com.minecolonies.core.colony.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class RegisteredStructureManager implements IRegisteredStructureManager {
    private final Map<BlockPos, IBuilding> buildings = new LinkedHashMap<>();

    @Override
    public Map<BlockPos, IBuilding> getBuildings() {
        return Collections.unmodifiableMap(buildings);
    }

    @Override
    @Nullable
    public IBuilding getBuilding(BlockPos pos) {
        return buildings.get(pos);
    }

    @Override
    public <B extends IBuilding> B addBuilding(B building) {
        buildings.put(building.getPosition(), building);
        return building;
    }

    @Override
    public void removeBuilding(IBuilding building) {
        buildings.remove(building.getPosition());
    }

    @Override
    @Nullable
    public BlockPos getBestBuilding(BlockPos from, Class<?> type) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (final IBuilding building : buildings.values()) {
            final double distance = building.getPosition().distSqr(from);
            if (type.isInstance(building) && distance < bestDistance) {
                bestDistance = distance;
                best = building.getPosition();
            }
        }
        return best;
    }

    @Override
    public List<IWareHouse> getWareHouses() {
        final List<IWareHouse> wareHouses = new ArrayList<>();
        for (final IBuilding building : buildings.values()) {
            if (building instanceof IWareHouse wareHouse) {
                wareHouses.add(wareHouse);
            }
        }
        return wareHouses;
    }

    @Override
    @Nullable
    public IBuilding getFirstBuildingMatching(Predicate<IBuilding> predicate) {
        for (final IBuilding building : buildings.values()) {
            if (predicate.test(building)) {
                return building;
            }
        }
        return null;
    }
}
