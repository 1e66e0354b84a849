// Stand-in for the colony mod's EntityAIStructureBuilder: the builder's AI. It goes back to its hut before it
// takes up an order; on the way to a structure it asks its navigator for a path to
// its stand (gotoPath) and waits while that path is walked.
package com.minecolonies.core.entity.ai.workers.builder;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;
import com.minecolonies.core.entity.ai.workers.util.BuildingStructureHandler;
import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class EntityAIStructureBuilder extends AbstractEntityAIStructureWithWorkOrder<JobBuilder, BuildingBuilder> {
    /** The builder's current path request to its stand. */
    @Nullable
    PathResult gotoPath;

    public EntityAIStructureBuilder(JobBuilder job) {
        super(job);
    }

    /** Whether the hut holds an order; without one a pending path is dropped too. */
    @Override
    protected boolean checkForWorkOrder() {
        if (super.checkForWorkOrder()) {
            return true;
        }
        gotoPath = null;
        return false;
    }

    /** A new structure starts without the previous one's path. */
    @Override
    public void setStructurePlacer(BuildingStructureHandler<JobBuilder, BuildingBuilder> structure) {
        gotoPath = null;
        super.setStructurePlacer(structure);
    }

    /** The builder walks back to its hut first; there its idle state takes up the order. */
    @Override
    protected IAIState startWorkingAtOwnBuilding() {
        return walkToBuilding() ? AIWorkerState.IDLE : getState();
    }

    /** The builder never breaks its own hut block. */
    @Override
    public boolean mineBlock(BlockPos blockToMine, BlockPos safeStand) {
        if (building != null && blockToMine.equals(building.getPosition())) {
            return true;
        }
        return super.mineBlock(blockToMine, safeStand);
    }

    /**
     * Picks a stand near the block (once per block) and asks the navigator for a path there; true once the builder
     * stands within reach of it.
     */
    @Override
    public boolean walkToConstructionSite(BlockPos currentBlock) {
        if (workFrom == null || !currentBlock.equals(prevBlockPosition)) {
            workFrom = getWorkingPosition(currentBlock);
            prevBlockPosition = currentBlock;
            gotoPath = null;
        }
        if (worker.blockPosition().distSqr(workFrom) <= (double) WORK_POS_RANGE * WORK_POS_RANGE) {
            gotoPath = null;
            return true;
        }
        if (gotoPath == null || gotoPath.isDone() && !gotoPath.isInProgress()) {
            worker.getNavigation().moveTo(workFrom.getX() + 0.5, workFrom.getY(), workFrom.getZ() + 0.5, 1.0);
            gotoPath = ((IMinecoloniesNavigator) worker.getNavigation()).getPathResult();
        }
        return false;
    }
}
