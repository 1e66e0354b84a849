/*
 * Runs the plantation worker's AI against a single cactus and checks that, once the cactus is
 * harvested, the worker also collects an item stack lying near the plant but beyond its own pickup
 * reach.
 */
package com.seltenex.workers.farmer;

import static com.seltenex.testsupport.WorkerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingPlantation;
import com.minecolonies.core.colony.jobs.JobPlanter;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkPlanter;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PlanterSweepTest {
    private static final BlockPos PLANT = new BlockPos(5, 64, 0);

    @Test
    void thePlanterSweepsUpTheDropsAroundItsHarvest() {
        final WorkerWorld world = new WorkerWorld();
        final BuildingPlantation hut = world.building(new BuildingPlantation(world.colony, new BlockPos(0, 64, 10)));
        // Registers PLANT with the hut under the cactus tag so the AI finds it as work.
        hut.addLocationTag("cactus", PLANT);
        world.level.setBlock(PLANT, Blocks.CACTUS.defaultBlockState(), 3);
        final EntityCitizen planter = world.worker(hut, new BlockPos(3, 64, 0));
        planter.getInventoryCitizen().insertItem(0, new ItemStack(Items.IRON_PICKAXE), false);
        // Out of the planter's own pickup reach, within four blocks of the plant.
        world.level.addFreshEntity(new ItemEntity(world.level, 8.5, 64, 0.5, new ItemStack(Items.STICK, 3)));
        final EntityAIWorkPlanter ai = new EntityAIWorkPlanter((JobPlanter) planter.getCitizenData().getJob());

        // The AI is ticked until the cactus block is gone, giving up after 60 ticks; the assertion
        // below then fails if it never was.
        for (int tick = 0; tick < 60 && !world.level.isEmptyBlock(PLANT); tick++) {
            ai.tick();
        }

        assertTrue(world.level.isEmptyBlock(PLANT));
        // A cactus drops no sticks, so all three sticks come from the stack placed near the plant.
        assertEquals(3, count(planter.getInventoryCitizen(), Items.STICK));
    }
}
