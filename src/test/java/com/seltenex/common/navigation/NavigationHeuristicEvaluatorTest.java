/*
 * Checks the near-target height penalty that the path jobs add to their heuristics and end-node
 * scores. Each value is first computed with the option off and kept as a baseline, then the option
 * is turned on, and the difference is compared with a hand-worked penalty. Both jobs start 30
 * blocks away at y 64 and aim at 0,70,0, so the probe points sit at several heights and distances
 * from that target.
 */
package com.seltenex.common.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.pathjobs.PathJobMoveCloseToXNearY;
import com.minecolonies.core.entity.pathfinding.pathjobs.PathJobMoveToLocation;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.NavigationWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NavigationHeuristicEvaluatorTest {
    private PathJobMoveToLocation toLocation;
    private PathJobMoveCloseToXNearY closeTo;

    @BeforeEach
    void start() {
        Host.start();
        final ServerLevel level = NavigationWorld.level("heuristic");
        final BlockPos target = new BlockPos(0, 70, 0);
        // Both jobs share the start and target, so any difference between their penalties could
        // only come from the job type.
        toLocation = new PathJobMoveToLocation(level, new BlockPos(0, 64, 30), target, 64, null);
        closeTo = new PathJobMoveCloseToXNearY(level, new BlockPos(0, 64, 30), target, new BlockPos(0, 70, 2), 1, null);
    }

    @Test
    void nodesNearTheTargetButOffItsHeightAreHeldBackAndEndNodesOffItsHeightScoreWorse() {
        // The node is 2 blocks across and 6 below the target; farNode is 40 across, far outside
        // the 20-block radius that applies to heuristics.
        final MNode node = new MNode(null, 2, 64, 0, 0, 0);
        final MNode farNode = new MNode(null, 40, 64, 0, 0, 0);
        Host.config("pathfinding.enableNearTarget3DHeuristic", false);
        // The array order is the order of the assertions below, base[0] to base[6], so a
        // reordering here breaks every comparison.
        final double[] base = {toLocation.computeHeuristic(2, 64, 0), closeTo.computeHeuristic(2, 64, 0), toLocation.getEndNodeScore(node),
            toLocation.computeHeuristic(15, 64, 6), toLocation.computeHeuristic(0, 68, 0), toLocation.computeHeuristic(20, 67, 0),
            toLocation.getEndNodeScore(farNode)};
        Host.config("pathfinding.enableNearTarget3DHeuristic", true);

        // 2 blocks across and 6 below the target: (6 - 3 + 1) x 1.45 x (1 + (1 - 2 / 21)).
        final double penalty = 4 * 1.45 * (2 - 2.0 / 21);
        assertEquals(base[0] + penalty, toLocation.computeHeuristic(2, 64, 0), 1e-9);
        // The move-close job gets exactly the same penalty, because the penalty depends only on
        // the point and the shared target.
        assertEquals(base[1] + penalty, closeTo.computeHeuristic(2, 64, 0), 1e-9);
        // An end node 6 below gives the same 4 units, 6 - 3 + 1, but at 2.5 each and with no
        // distance factor.
        assertEquals(base[2] + 4 * 2.5, toLocation.getEndNodeScore(node), 1e-9);
        // 21 blocks across (Manhattan) is past the radius of 20; 2 below is short of the threshold of 3.
        assertEquals(base[3], toLocation.computeHeuristic(15, 64, 6), 1e-9);
        // 0,68,0 is 2 below the target, one short of the threshold, so nothing is added even
        // though it is directly under it.
        assertEquals(base[4], toLocation.computeHeuristic(0, 68, 0), 1e-9);
        // At the threshold and the edge of the radius: one unit, scaled by 1 + 1/21.
        assertEquals(base[5] + 1.45 * (1 + 1.0 / 21), toLocation.computeHeuristic(20, 67, 0), 1e-9);
        // End nodes are scored by height alone, however far across.
        assertEquals(base[6] + 4 * 2.5, toLocation.getEndNodeScore(farNode), 1e-9);
    }
}
