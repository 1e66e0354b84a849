// Stand-in for the colony mod's BuildingCook: the restaurant, with its cooks and its menu; guests sit at the
// positions tagged "sit", handed out in turn.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class BuildingCook extends AbstractBuilding {
    public static final String SITTING_TAG = "sit";

    private int lastSittingIndex = -1;

    public BuildingCook(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(BuildingModules.COOK_WORK);
        registerModule(BuildingModules.RESTAURANT_MENU);
    }

    @Override
    public String getSchematicName() {
        return "cook";
    }

    /** The next of the tagged sitting positions, round the table; null when there is none. */
    @Nullable
    public BlockPos getNextSittingPosition() {
        final List<BlockPos> seats = getLocationsFromTag(SITTING_TAG);
        if (seats.isEmpty()) {
            return null;
        }
        lastSittingIndex = (lastSittingIndex + 1) % seats.size();
        return seats.get(lastSittingIndex);
    }
}
