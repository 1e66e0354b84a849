// Stand-in for the colony mod's AbstractWorkOrder: a work order with its location, blueprint and target level.
package com.minecolonies.core.colony.workorders;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.workorders.IBuilderWorkOrder;

import net.minecraft.core.BlockPos;

public abstract class AbstractWorkOrder implements IBuilderWorkOrder {
    protected BlockPos location = BlockPos.ZERO;
    protected Blueprint blueprint = new Blueprint(0, 0, 0);
    protected int targetLevel;

    public AbstractWorkOrder() {
    }

    @Override
    public BlockPos getLocation() {
        return location;
    }

    @Override
    public Blueprint getBlueprint() {
        return blueprint;
    }

    /**
     * Whether a builder hut of builderLevel at builderLocation may take the order, distance aside: the order must
     * not pass the hut's level, except that a builder may always work on its own hut.
     */
    public boolean canBuildIgnoringDistance(IBuilding building, BlockPos builderLocation, int builderLevel) {
        return builderLevel >= targetLevel || builderLocation.equals(location);
    }
}
