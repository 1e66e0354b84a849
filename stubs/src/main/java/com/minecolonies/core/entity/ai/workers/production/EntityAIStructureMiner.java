// Stand-in for the colony mod's EntityAIStructureMiner: the miner's AI; it enters its mine by the shaft's
// ladder before it loads its order, and digs the order's blueprint out like any structure worker.
package com.minecolonies.core.entity.ai.workers.production;

import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobMiner;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;

import net.minecraft.core.BlockPos;

public class EntityAIStructureMiner extends AbstractEntityAIStructureWithWorkOrder<JobMiner, BuildingMiner> {
    public EntityAIStructureMiner(JobMiner job) {
        super(job);
    }

    @Override
    protected IAIState loadStructure() {
        return walkToLadder() ? super.loadStructure() : getState();
    }

    /** Walks to the top of the shaft's ladder; true once there. */
    public boolean walkToLadder() {
        return walkToSafePos(building.getLadderLocation());
    }

    @Override
    public boolean walkToConstructionSite(BlockPos currentBlock) {
        return super.walkToConstructionSite(currentBlock);
    }
}
