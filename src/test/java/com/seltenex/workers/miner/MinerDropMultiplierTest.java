/*
 * Checks that stone dug by a miner or quarrier hut is multiplied by the hut level, that a
 * builder's is not, and that switching the multiplier off yields one block. Each dig places one
 * stone, gives the hut a one-block work order there, ticks the world until the order is gone, and
 * reads the worker's stone count. That count keeps growing across digs by the same worker.
 */
package com.seltenex.workers.miner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobMiner;
import com.minecolonies.core.colony.jobs.JobQuarrier;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class MinerDropMultiplierTest {
    private final BuilderWorld world = new BuilderWorld().floor(6);

    /** The stone the worker holds after digging a one-block order of stone. */
    private int dig(AbstractBuildingStructureBuilder hut, ICitizenData worker) {
        world.set(new BlockPos(2, 0, 0), Blocks.STONE);
        BuilderWorld.order(hut, new BlockPos(2, 0, 0), new Blueprint(1, 1, 1));
        // Waits up to 300 ticks; the assertion fails if the order is still open by then.
        assertTrue(world.tickUntil(() -> !hut.hasWorkOrder(), 300));
        // This is the worker's total, so it includes stone from earlier digs by the same worker.
        return InventoryUtils.getItemCountInItemHandler(worker.getInventory(), stack -> stack.is(Items.STONE));
    }

    @Test
    void minerAndQuarrierDropsAreMultipliedByTheHutLevel() {
        // The multiplier is on for the first three digs.
        Host.config("builderAndExcavation.enableMinerDropMultiplier", true);
        final BuildingMiner mine = world.building(new BuildingMiner(world.colony, new BlockPos(0, 0, -3)), 3);
        final ICitizenData miner = world.worker(mine, mine.getPosition());
        new EntityAIStructureMiner((JobMiner) miner.getJob());
        final BuildingMiner quarry = world.building(new BuildingMiner(world.colony, new BlockPos(0, 0, 3)), 2);
        // The second miner hut gets a quarrier worker module, so its worker holds a JobQuarrier.
        final ICitizenData quarrier = world.worker(
                quarry.registerModule(new WorkerBuildingModule(JobQuarrier.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1)), quarry.getPosition());
        new EntityAIQuarrier((JobQuarrier) quarrier.getJob());
        final EntityAIStructureBuilder builder = world.builder(new BlockPos(-3, 0, 0), new BlockPos(-3, 0, 0));
        // The builder hut is raised to level 3, the same as the mine, to show that its level does
        // not multiply its drops.
        builder.building.setBuildingLevel(3);

        assertEquals(3, dig(mine, miner));
        assertEquals(2, dig(quarry, quarrier));
        // One stone, because the builder is not multiplied.
        assertEquals(1, dig(builder.building, builder.getJob().getCitizen()));
        Host.config("builderAndExcavation.enableMinerDropMultiplier", false);
        // The miner already held 3 stone; with the multiplier off it gains 1, for a total of 4.
        assertEquals(3 + 1, dig(mine, miner));
    }
}
