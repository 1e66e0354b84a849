package com.seltenex.common.navigation;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.PathfindingConfig;
import com.minecolonies.core.entity.pathfinding.MNode;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;

public final class NavigationHeuristicEvaluator {
    private NavigationHeuristicEvaluator() {
    }

    /**
     * Adds a vertical penalty to the heuristic when the node is horizontally close to the destination
     * but still separated from it by a large height difference. The penalty grows the closer the node is.
     */
    public static double adjustHeuristic(double baseHeuristic,
                                         @NotNull final BlockPos destination,
                                         final int x,
                                         final int y,
                                         final int z) {
        final PathfindingConfig cfg = SelteNexConfig.PATHFINDING;
        if (!cfg.enableNearTarget3DHeuristic.get()) {
            return baseHeuristic;
        }

        // Horizontal distance is Manhattan (X plus Z), not Euclidean.
        final int horizDist = Math.abs(destination.getX() - x) + Math.abs(destination.getZ() - z);
        final int vertDist = Math.abs(destination.getY() - y);
        final int radius = cfg.nearTargetHorizontalRadius.get();
        final int vertThreshold = cfg.nearTargetVerticalDiffThreshold.get();

        if (horizDist <= radius && vertDist >= vertThreshold) {
            // The +1 makes a node exactly at the threshold still get one unit of penalty.
            final int excessVert = vertDist - vertThreshold + 1;
            // Dividing by radius + 1 keeps the ratio in (0, 1] for any node inside the radius, so
            // the multiplier runs from 2.0 at the destination column down to just above 1.0 at the
            // edge. Example: radius 4, horizDist 0, excessVert 3 gives a penalty of 3 * 1.45 * 2 =
            // 8.7.
            final double proximityRatio = 1.0 - ((double) horizDist / (radius + 1));
            final double verticalPenalty = excessVert * 1.45 * (1.0 + proximityRatio);
            return baseHeuristic + verticalPenalty;
        }

        return baseHeuristic;
    }

    /**
     * Penalizes end nodes whose height differs from the destination by at least the configured threshold.
     */
    public static double adjustEndNodeScore(double baseEndScore, @NotNull final BlockPos destination, @NotNull final MNode node) {
        final PathfindingConfig cfg = SelteNexConfig.PATHFINDING;
        if (!cfg.enableNearTarget3DHeuristic.get()) {
            return baseEndScore;
        }

        final int vertDist = Math.abs(destination.getY() - node.y);
        final int vertThreshold = cfg.nearTargetVerticalDiffThreshold.get();
        if (vertDist >= vertThreshold) {
            final int excessVert = vertDist - vertThreshold + 1;
            // A flat 2.5 per excess block, with no horizontal proximity scaling.
            return baseEndScore + (excessVert * 2.5);
        }

        return baseEndScore;
    }
}
