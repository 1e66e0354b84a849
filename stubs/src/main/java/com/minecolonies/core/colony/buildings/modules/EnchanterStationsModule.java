// Stand-in for the colony mod's EnchanterStationsModule: the worker buildings an enchanter drains mana from.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.util.MathUtils;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class EnchanterStationsModule extends AbstractBuildingModule {
    private final Set<BlockPos> buildingsToGatherFrom = new LinkedHashSet<>();

    public Set<BlockPos> getBuildingsToGatherFrom() {
        return buildingsToGatherFrom;
    }

    public void addWorker(BlockPos buildingPos) {
        buildingsToGatherFrom.add(buildingPos.immutable());
        markDirty();
    }

    public void removeWorker(BlockPos buildingPos) {
        buildingsToGatherFrom.remove(buildingPos);
        markDirty();
    }

    /** One of the buildings, picked at random, or null when there is none. */
    @Nullable
    public BlockPos getRandomBuildingToDrainFrom() {
        if (buildingsToGatherFrom.isEmpty()) {
            return null;
        }
        final List<BlockPos> positions = new ArrayList<>(buildingsToGatherFrom);
        return positions.get(MathUtils.RANDOM.nextInt(positions.size()));
    }
}
