// Stand-in for the colony mod's EntityAIQuarrier: the quarrier's AI; it digs its order's blueprint out from
// stands beside each block, like any structure worker.
package com.minecolonies.core.entity.ai.workers.production;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobQuarrier;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;

import net.minecraft.core.BlockPos;

public class EntityAIQuarrier extends AbstractEntityAIStructureWithWorkOrder<JobQuarrier, BuildingMiner> {
    public EntityAIQuarrier(JobQuarrier job) {
        super(job);
    }

    @Override
    public boolean walkToConstructionSite(BlockPos currentBlock) {
        return super.walkToConstructionSite(currentBlock);
    }
}
