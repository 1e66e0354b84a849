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
    private static final BlockPos HUT = BlockPos.ZERO;
    private static final BlockPos RACK = new BlockPos(12, 0, 0);

    /** A worker AI that fetches stone from its hut when asked, then idles. */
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
    private final BuildingBuilder hut = world.building(new BuildingBuilder(world.colony, HUT), 1);
    private final ICitizenData citizen = world.worker(hut, HUT);
    private final Fetcher ai = new Fetcher((JobBuilder) citizen.getJob());
    private final TileEntityColonyBuilding rack = new TileEntityColonyBuilding(RACK, Blocks.AIR.defaultBlockState());

    WorkerHutLogisticsTest() {
        world.level.setBlockEntity(rack);
        hut.addContainerPosition(RACK);
    }

    private int stoneHeld() {
        return InventoryUtils.getItemCountInItemHandler(citizen.getInventory(), stack -> stack.is(Items.STONE));
    }

    @Test
    void workersPickMaterialsUpAtTheHutBlock() {
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, 5), false);
        ai.needStone(5);
        assertTrue(world.tickUntil(() -> stoneHeld() == 5, 5));
        assertEquals(HUT, BuilderWorld.entity(citizen).blockPosition());

        Host.config("logistics.pickMaterialsAtHutBlock", false);
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, 5), false);
        ai.needStone(10);
        assertFalse(world.tickUntil(() -> stoneHeld() == 10, 5), "walks to the rack");
        assertTrue(world.tickUntil(() -> stoneHeld() == 10, 20));
        assertTrue(BuilderWorld.entity(citizen).blockPosition().distSqr(RACK) <= 9);
    }

    @Test
    void workersStopRetryingABuildingThatNoLongerHasTheItem() {
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, 2), false);

        assertTrue(ai.tryTransferFromPosToWorkerIfNeeded(HUT, new Tuple<>(stack -> stack.is(Items.STONE), 5)));
        assertEquals(2, stoneHeld());

        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, 2), false);
        assertFalse(ai.tryTransferFromPosToWorkerIfNeeded(new BlockPos(0, 0, 9), new Tuple<>(stack -> stack.is(Items.STONE), 5)),
                "the building still holds stone elsewhere");
    }
}
