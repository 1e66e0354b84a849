/*
 * Runs the lumberjack AI's item-gathering and replanting steps against hand-placed blocks. Each
 * test places dirt or mud, logs and leaves, builds a Tree from one log, and asserts what the AI or
 * the tree reports. The hut, its level-1 worker standing at 5, 64, 0, and the AI are field
 * initialisers, so JUnit's new instance per test method gives each test its own world.
 */
package com.seltenex.workers.lumberjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingLumberjack;
import com.minecolonies.core.colony.jobs.JobLumberjack;
import com.minecolonies.core.entity.ai.workers.production.EntityAIWorkLumberjack;
import com.minecolonies.core.entity.ai.workers.util.Tree;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class LumberjackForestryTest {
    private final HutWorkerWorld w = new HutWorkerWorld();
    private final JobLumberjack job = w.worker(w.building(new BuildingLumberjack(w.colony, new BlockPos(0, 64, 0)), 1), new BlockPos(5, 64, 0));
    private final EntityAIWorkLumberjack ai = new EntityAIWorkLumberjack(job);

    /**
     * Sets each position to the block's default state, with block updates.
     */
    private void place(Block block, BlockPos... positions) {
        for (final BlockPos pos : positions) {
            w.level.setBlockAndUpdate(pos, block.defaultBlockState());
        }
    }

    @Test
    void canopyDropsComeToTheWorkerAndStumpsAreReplantedWithoutSaplings() {
        // Two stumps stand on dirt at x 8 and x 9, with a second log above x 8 and a single leaf
        // block far up at y 80 as the canopy.
        place(Blocks.DIRT, new BlockPos(8, 63, 0), new BlockPos(9, 63, 0));
        place(Blocks.OAK_LOG, new BlockPos(8, 64, 0), new BlockPos(9, 64, 0), new BlockPos(8, 65, 0));
        place(Blocks.OAK_LEAVES, new BlockPos(8, 80, 0));
        // The tree is scanned from the upper log at y 65.
        job.setTree(new Tree(w.level, new BlockPos(8, 65, 0), w.colony));
        // A sapling drop floating in the canopy, sixteen blocks above the stumps.
        final ItemEntity drop = new ItemEntity(w.level, 8.5, 80.2, 0.5, new ItemStack(Items.OAK_SAPLING));
        w.level.addFreshEntity(drop);

        ai.fillItemsList();
        // The only position left to visit is the worker's own, so the canopy drop is not a walk
        // target, and its pickup delay has been cleared.
        assertEquals(List.of(new BlockPos(5, 64, 0)), ai.getItemsList());
        assertFalse(drop.hasPickUpDelay());

        place(Blocks.AIR, new BlockPos(8, 64, 0), new BlockPos(9, 64, 0), new BlockPos(8, 65, 0));
        Host.config("agricultureAndHerding.lumberjackReplantWithoutSaplings", true);
        // The inventory holds no sapling, so planting relies on the replant-without-saplings
        // setting, and one call fills both stumps.
        assertTrue(ai.plantSapling(new BlockPos(8, 64, 0)));
        assertTrue(w.level.getBlockState(new BlockPos(8, 64, 0)).is(Blocks.OAK_SAPLING));
        assertTrue(w.level.getBlockState(new BlockPos(9, 64, 0)).is(Blocks.OAK_SAPLING));
        assertTrue(job.getTree().getStumpLocations().isEmpty());
        // Planting both stumps counts as a single action.
        assertEquals(1, ai.getActionsDone());
    }

    @Test
    void aMangroveIsReplantedOnceInItsLowestLogsColumn() {
        place(Blocks.MUD, new BlockPos(8, 63, 0), new BlockPos(10, 63, 0));
        place(Blocks.MANGROVE_LOG, new BlockPos(8, 64, 0), new BlockPos(10, 64, 0), new BlockPos(9, 65, 0), new BlockPos(9, 66, 0));
        final Tree tree = new Tree(w.level, new BlockPos(9, 66, 0), w.colony);
        // Two logs share the lowest level, y 64, at x 8 and x 10, yet only the x 8 one is kept as
        // a stump, so a single sapling goes in.
        assertEquals(List.of(new BlockPos(8, 64, 0)), tree.getStumpLocations());
    }
}
