/*
 * Checks that the nether worker's expedition step raises low health to a floor of 35 % of its
 * maximum. With the enhanced nether AI switched off, the same step leaves a worker at 3 health
 * dead.
 */
package com.seltenex.workers.netherworker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingNetherWorker;
import com.minecolonies.core.colony.jobs.JobNetherWorker;
import com.minecolonies.core.entity.ai.workers.production.EntityAIWorkNether;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class NetherExpeditionTest {
    @Test
    void theNetherWorkerKeepsAHealthFloorDuringItsExpedition() {
        final WorkerWorld world = new WorkerWorld();
        final BuildingNetherWorker hut = world.building(new BuildingNetherWorker(world.colony, new BlockPos(0, 64, 0)));
        final EntityCitizen worker = world.worker(hut, new BlockPos(0, 64, 0));
        final EntityAIWorkNether ai = new EntityAIWorkNether((JobNetherWorker) worker.getCitizenData().getJob());
        // 3 health is below the floor, so the step has to raise it.
        worker.setHealth(3.0F);

        ai.stayInNether();
        assertEquals(7.0F, worker.getHealth(), "35 % of 20");

        Host.config("agricultureAndHerding.enableEnhancedNetherWorkerAI", false);
        // Health is reset to 3 so both runs start from the same value.
        worker.setHealth(3.0F);
        ai.stayInNether();
        assertTrue(worker.isDeadOrDying());
    }
}
