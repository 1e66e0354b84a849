// Stand-in for the colony mod's AbstractBuildingGuards: a guard hut with its retreat setting and the patrol
// points its guards walk in turn (the hut itself when none is set).
package com.minecolonies.core.colony.buildings;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IGuardBuilding;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractBuildingGuards extends AbstractBuilding implements IGuardBuilding {
    private final List<BlockPos> patrolTargets = new ArrayList<>();
    private boolean retrieveOnLowHealth;

    protected AbstractBuildingGuards(IColony colony, BlockPos pos) {
        super(colony, pos);
    }

    @Override
    public boolean shallRetrieveOnLowHealth() {
        return retrieveOnLowHealth;
    }

    public void setRetrieveOnLowHealth(boolean retrieveOnLowHealth) {
        this.retrieveOnLowHealth = retrieveOnLowHealth;
    }

    @Override
    public BlockPos getID() {
        return getPosition();
    }

    public void addPatrolTarget(BlockPos pos) {
        patrolTargets.add(pos.immutable());
    }

    /** The patrol point after the given one (the first after none or an unknown one); the hut without points. */
    public BlockPos getNextPatrolTarget(@Nullable BlockPos current) {
        if (patrolTargets.isEmpty()) {
            return getPosition();
        }
        return patrolTargets.get((patrolTargets.indexOf(current) + 1) % patrolTargets.size());
    }
}
