package com.seltenex.common.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.ldtteam.domumornamentum.block.decorative.PanelBlock;
import com.ldtteam.domumornamentum.block.decorative.ShingleBlock;
import com.ldtteam.domumornamentum.block.vanilla.StairBlock;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.pathjobs.PathJobMoveToLocation;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.NavigationWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NavigationCostEvaluatorTest {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    @BeforeEach
    void start() {
        Host.start();
        ColonyManager.INSTANCE.clear();
    }

    /** A job in the level whose steps cost no randomness, so costs can be compared exactly. */
    private static PathJobMoveToLocation job(ServerLevel level) {
        final PathJobMoveToLocation job = new PathJobMoveToLocation(level, new BlockPos(0, 64, 0), new BlockPos(8, 64, 0), 32, null);
        job.getPathingOptions().randomnessFactor = 0.0;
        return job;
    }

    /** The cost of a step from a plain node by (dX, dY, 0) onto state over below, with the given flags. */
    private static double cost(PathJobMoveToLocation job, int dX, int dY, boolean swimming, boolean onPath, boolean diving,
            boolean onRails, boolean swimStart, boolean ladder, BlockState state, BlockState below) {
        return job.computeCost(new MNode(null, 0, 64, 0, 0, 0), dX, dY, 0, swimming, onPath, diving, onRails, false, swimStart, ladder,
                state, below, dX, 64 + dY, 0);
    }

    private static double walk(PathJobMoveToLocation job, int dX, int dY, BlockState state, BlockState below) {
        return cost(job, dX, dY, false, false, false, false, false, false, state, below);
    }

    /** The cost of a plain step onto (x, 64, z) from the block west of it. */
    private static double stepTo(PathJobMoveToLocation job, int x, int z) {
        return job.computeCost(new MNode(null, x - 1, 64, z, 0, 0), 1, 0, 0, false, false, false, false, false, false, false, AIR, STONE, x, 64, z);
    }

    @Test
    void pathJobsCacheTheLevelZeroFreeBuildingFootprintsOfTheirDimensionForFiveSeconds() throws InterruptedException {
        final ServerLevel level = NavigationWorld.level("footprints");
        final IColony colony = NavigationWorld.colony(level);
        NavigationWorld.building(colony, new BuildingCook(colony, new BlockPos(0, 64, 0)), 1, new BlockPos(2, 68, 2), new BlockPos(-2, 64, -2));
        NavigationWorld.building(colony, new BuildingCook(colony, new BlockPos(0, 64, 10)), 0, new BlockPos(-2, 64, 8), new BlockPos(2, 68, 12));

        // Inside a level 1 building a step costs 0.55 of its base; a level 0 building and other dimensions do not count.
        assertEquals(0.55, stepTo(job(level), 1, 0), 1e-9);
        assertEquals(1.0, stepTo(job(level), 1, 10), 1e-9);
        assertEquals(1.0, stepTo(job(NavigationWorld.level("footprints_other")), 1, 0), 1e-9);

        // A building added later counts only once the snapshot is older than 5 s.
        NavigationWorld.building(colony, new BuildingCook(colony, new BlockPos(20, 64, 0)), 1, new BlockPos(18, 64, -2), new BlockPos(22, 68, 2));
        assertEquals(1.0, stepTo(job(level), 21, 0), 1e-9);
        Thread.sleep(5100);
        assertEquals(0.55, stepTo(job(level), 21, 0), 1e-9);
    }

    @Test
    void searchTakesTheRandomnessOutOfPathsWhileRoadsArePreferred() {
        final ServerLevel level = NavigationWorld.level("random");
        NavigationWorld.fill(level, new BlockPos(-8, 63, -8), new BlockPos(8, 63, 8), Blocks.STONE);
        final PathJobMoveToLocation job = new PathJobMoveToLocation(level, new BlockPos(-6, 64, -6), new BlockPos(6, 64, 6), 16, null);

        job.getPathingOptions().randomnessFactor = 0.5;
        final List<BlockPos> first = nodes(job.search());
        assertEquals(0.0, job.getPathingOptions().randomnessFactor);
        for (int run = 0; run < 5; run++) {
            assertEquals(first, nodes(job.search()));
        }

        Host.config("pathfinding.preferRoadsAndStructures", false);
        job.getPathingOptions().randomnessFactor = 0.5;
        job.search();
        assertEquals(0.5, job.getPathingOptions().randomnessFactor);
    }

    private static List<BlockPos> nodes(Path path) {
        final List<BlockPos> nodes = new ArrayList<>();
        for (int i = 0; i < path.getNodeCount(); i++) {
            nodes.add(path.getNode(i).asBlockPos());
        }
        return nodes;
    }

    @Test
    void computeCostShapesEachKindOfStep() {
        final PathJobMoveToLocation job = job(NavigationWorld.level("costs"));
        // The host's own cost: the step length, +2 per jump, +1 per block dropped, x1.5 swimming, x0.5 on path, x0.1 on rails.
        assertEquals(1.0, walk(job, 1, 0, AIR, STONE), 1e-9);
        // Entering water and diving add their costs to the swim and nothing else applies.
        assertEquals(1.5 + 8 + 24, cost(job, 1, 0, true, false, true, false, true, false, AIR, STONE), 1e-9);
        // An unpowered powered rail costs 50 flat; a powered one is discounted like any rail, down to the 0.05 floor.
        final BlockState rail = Blocks.POWERED_RAIL.defaultBlockState();
        assertEquals(50.0, cost(job, 1, 0, false, false, false, true, false, false, rail, STONE), 1e-9);
        assertEquals(0.05, cost(job, 1, 0, false, false, false, true, false, false, rail.setValue(PoweredRailBlock.POWERED, true), STONE), 1e-9);
        assertEquals(0.45, walk(job, 1, 0, Blocks.RAIL.defaultBlockState(), STONE), 1e-9);
        // A step up onto a decoration stair drops its jump cost and counts as a road stair (x0.35 x0.6).
        assertEquals(Math.sqrt(2) * 0.35 * 0.6, walk(job, 1, 1, new StairBlock().defaultBlockState(), STONE), 1e-9);
        // Onto a ladder from the ground: no jump cost, and climbing up costs 0.35; along a vine 0.65.
        assertEquals(0.35, cost(job, 0, 1, false, false, false, false, false, true, Blocks.LADDER.defaultBlockState(), STONE), 1e-9);
        assertEquals(0.65, walk(job, 1, 0, Blocks.VINE.defaultBlockState(), STONE), 1e-9);
        // Berry bushes and cobwebs, panels, shingles and leaves below, and jumps on farmland are penalised.
        assertEquals(16.0, walk(job, 1, 0, Blocks.SWEET_BERRY_BUSH.defaultBlockState(), STONE), 1e-9);
        assertEquals(16.0, walk(job, 1, 0, Blocks.COBWEB.defaultBlockState(), STONE), 1e-9);
        assertEquals(1.5, walk(job, 1, 0, new PanelBlock().defaultBlockState(), STONE), 1e-9);
        assertEquals(5.0, walk(job, 1, 0, AIR, new ShingleBlock().defaultBlockState()), 1e-9);
        assertEquals(5.0, walk(job, 1, 0, AIR, Blocks.OAK_LEAVES.defaultBlockState()), 1e-9);
        assertEquals(Math.sqrt(2) + 2 + 6, walk(job, 1, 1, AIR, Blocks.FARMLAND.defaultBlockState()), 1e-9);
        assertEquals(1.0, walk(job, 1, 0, AIR, Blocks.FARMLAND.defaultBlockState()), 1e-9);
        // Roads: a dirt path below, or the host's own path flag on top of its x0.5.
        assertEquals(0.35, walk(job, 1, 0, AIR, Blocks.DIRT_PATH.defaultBlockState()), 1e-9);
        assertEquals(0.5 * 0.35, cost(job, 1, 0, false, true, false, false, false, false, AIR, STONE), 1e-9);
        // Drops of 2, 3 and 4 blocks add 8, 80 and 4000; climbing down a ladder adds nothing.
        assertEquals(Math.sqrt(5) + 2 + 8, walk(job, 1, -2, AIR, STONE), 1e-9);
        assertEquals(Math.sqrt(10) + 3 + 80, walk(job, 1, -3, AIR, STONE), 1e-9);
        assertEquals(Math.sqrt(17) + 4 + 4000, walk(job, 1, -4, AIR, STONE), 1e-9);
        assertEquals((3 + 3) * 0.35, cost(job, 0, -3, false, false, false, false, false, true, Blocks.LADDER.defaultBlockState(), STONE), 1e-9);
    }

    @Test
    void penaltiesAreScaledByTheDiscountsAndEachPartFollowsItsSwitch() {
        final PathJobMoveToLocation job = job(NavigationWorld.level("switches"));
        // A berry bush on a road: (1 + 15) x 0.35.
        assertEquals(16 * 0.35, walk(job, 1, 0, Blocks.SWEET_BERRY_BUSH.defaultBlockState(), Blocks.DIRT_PATH.defaultBlockState()), 1e-9);
        // Climbing wins over rails: a vine over rails costs 0.65, not 0.45.
        assertEquals(0.65, walk(job, 1, 0, Blocks.VINE.defaultBlockState(), Blocks.RAIL.defaultBlockState()), 1e-9);
        // Down onto a slab: three quarters of the drop cost come off, then the road stair discount.
        assertEquals((Math.sqrt(2) + 1 - 0.75) * 0.35 * 0.6, walk(job, 1, -1, Blocks.OAK_SLAB.defaultBlockState(), STONE), 1e-9);

        Host.config("pathfinding.preferClimbablesAndRails", false);
        Host.config("pathfinding.preferRoadsAndStructures", false);
        assertEquals(1.0, walk(job, 1, 0, Blocks.VINE.defaultBlockState(), STONE), 1e-9);
        assertEquals(1.0, walk(job, 1, 0, AIR, Blocks.DIRT_PATH.defaultBlockState()), 1e-9);
        assertEquals(16.0, walk(job, 1, 0, Blocks.COBWEB.defaultBlockState(), STONE), 1e-9);
    }
}
