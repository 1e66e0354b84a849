// Stand-in for the colony mod's PathJobMoveToLocation: a path to one destination block, led by the straight
// distance to it.
package com.minecolonies.core.entity.pathfinding.pathjobs;

import com.minecolonies.core.entity.pathfinding.MNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PathJobMoveToLocation extends AbstractPathJob implements IDestinationPathJob {
    protected final BlockPos destination;

    public PathJobMoveToLocation(Level world, BlockPos start, BlockPos end, int range, @Nullable Mob entity) {
        super(world, start, range, entity);
        this.destination = end.immutable();
    }

    @Override
    public BlockPos getDestination() {
        return destination;
    }

    @Override
    public double computeHeuristic(int x, int y, int z) {
        return Math.sqrt(destination.distSqr(new BlockPos(x, y, z)));
    }

    @Override
    public double getEndNodeScore(MNode node) {
        return Math.sqrt(destination.distSqr(new BlockPos(node.x, node.y, node.z)));
    }

    @Override
    protected boolean isAtDestination(MNode node) {
        return node.x == destination.getX() && node.y == destination.getY() && node.z == destination.getZ();
    }
}
