// Stand-in for the colony mod's WorkOrderBuilding: an order to build or upgrade a building; a builder hut takes
// it only when it lies within reach of the hut.
package com.minecolonies.core.colony.workorders;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;

import net.minecraft.core.BlockPos;

public class WorkOrderBuilding extends AbstractWorkOrder {
    /** How far from its hut a builder takes orders. */
    public static final int MAX_BUILDER_DISTANCE = 100;

    public WorkOrderBuilding(BlockPos location, Blueprint blueprint, int targetLevel) {
        this.location = location.immutable();
        this.blueprint = blueprint;
        this.targetLevel = targetLevel;
    }

    /** Whether the builder hut may take the order: level and distance. */
    public boolean canBuild(IBuilding builderBuilding) {
        return canBuildIgnoringDistance(builderBuilding, builderBuilding.getPosition(), builderBuilding.getBuildingLevel())
                && isInReach(builderBuilding.getPosition());
    }

    /** Whether no builder hut of at least the level has the order within reach. */
    public boolean tooFarFromAnyBuilder(IColony colony, int level) {
        for (final IBuilding building : colony.getServerBuildingManager().getBuildings().values()) {
            if (building instanceof BuildingBuilder && building.getBuildingLevel() >= level && isInReach(building.getPosition())) {
                return false;
            }
        }
        return true;
    }

    private boolean isInReach(BlockPos builderLocation) {
        return builderLocation.distSqr(location) <= (double) MAX_BUILDER_DISTANCE * MAX_BUILDER_DISTANCE;
    }
}
