// Stand-in for the colony mod's PathJobMoveCloseToXNearY: a path to a spot within a distance of the desired
// position, led toward both it and a nearby position.
package com.minecolonies.core.entity.pathfinding.pathjobs;

import com.minecolonies.core.entity.pathfinding.MNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PathJobMoveCloseToXNearY extends AbstractPathJob {
    public final BlockPos desiredPosition;
    public final BlockPos nearbyPosition;
    private final int distance;

    public PathJobMoveCloseToXNearY(Level world, BlockPos start, BlockPos desiredPosition, BlockPos nearbyPosition, int distance,
            @Nullable Mob entity) {
        super(world, start, (int) Math.ceil(Math.sqrt(start.distSqr(desiredPosition))) + distance, entity);
        this.desiredPosition = desiredPosition.immutable();
        this.nearbyPosition = nearbyPosition.immutable();
        this.distance = distance;
    }

    @Override
    public double computeHeuristic(int x, int y, int z) {
        final BlockPos pos = new BlockPos(x, y, z);
        return Math.sqrt(desiredPosition.distSqr(pos)) + Math.sqrt(nearbyPosition.distSqr(pos));
    }

    @Override
    public double getEndNodeScore(MNode node) {
        return computeHeuristic(node.x, node.y, node.z);
    }

    @Override
    protected boolean isAtDestination(MNode node) {
        return desiredPosition.distSqr(new BlockPos(node.x, node.y, node.z)) <= (double) distance * distance;
    }
}
