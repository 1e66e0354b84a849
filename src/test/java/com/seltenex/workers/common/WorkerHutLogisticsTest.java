package com.seltenex.workers.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WorkerHutLogisticsTest {
    private static final BlockPos RACK = new BlockPos(12, 0, 0);

    /** A worker AI that fetches stone from its hut when it needs some, and idles otherwise. */
    static final class Fetcher extends AbstractEntityAIBasic<JobBuilder, BuildingBuilder> {
        Fetcher(JobBuilder job) {
            super(job);
            registerTarget(new TickingTransition<>(AIWorkerState.IDLE, () -> needsCurrently == null ? null : AIWorkerState.GATHERING_REQUIRED_MATERIALS));
        }

        void needStone(int count) {
            needsCurrently = new Tuple<>(stack -> stack.is(Items.STONE), count);
        }

        @Override
        protected IAIState getStateAfterPickUp() {
            return AIWorkerState.IDLE;
        }
    }

    private final BuilderWorld world = new BuilderWorld();
    private final BuildingBuilder hut = world.building(new BuildingBuilder(world.colony, BlockPos.ZERO), 1);
    private final ICitizenData citizen = world.worker(hut, BlockPos.ZERO);
    private final Fetcher ai = new Fetcher((JobBuilder) citizen.getJob());
    private final TileEntityColonyBuilding rack = new TileEntityColonyBuilding(RACK, Blocks.AIR.defaultBlockState());

    WorkerHutLogisticsTest() {
        world.level.setBlockEntity(rack);
        hut.addContainerPosition(RACK);
    }

    private int stockAndFetch(int stock, int need, int ticks) {
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, stock), false);
        ai.needStone(need);
        world.tickUntil(() -> false, ticks);
        return InventoryUtils.getItemCountInItemHandler(citizen.getInventory(), stack -> stack.is(Items.STONE));
    }

    @Test
    void workersPickMaterialsUpAtTheHutBlockAndStopRetryingABuildingWithoutTheItem() {
        assertEquals(5, stockAndFetch(5, 5, 3));
        assertEquals(BlockPos.ZERO, BuilderWorld.entity(citizen).blockPosition());
        assertTrue(ai.tryTransferFromPosToWorkerIfNeeded(BlockPos.ZERO, new Tuple<>(stack -> stack.is(Items.STONE), 10)), "the hut has none left");
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, 2), false);
        assertFalse(ai.tryTransferFromPosToWorkerIfNeeded(new BlockPos(0, 0, 9), new Tuple<>(stack -> stack.is(Items.STONE), 10)), "the rack has some");

        Host.config("logistics.pickMaterialsAtHutBlock", false);
        assertEquals(5, stockAndFetch(0, 7, 3), "walks to the rack");
        assertEquals(7, stockAndFetch(0, 7, 20));
        assertTrue(BuilderWorld.entity(citizen).blockPosition().distSqr(RACK) <= 9);
    }
}
