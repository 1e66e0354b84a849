// Stand-in for the colony mod's BlockPosUtil: distances between block positions.
package com.minecolonies.api.util;

import net.minecraft.core.BlockPos;

public final class BlockPosUtil {
    private BlockPosUtil() {
    }

    /** The straight-line distance. */
    public static double getDistance(BlockPos a, BlockPos b) {
        return Math.sqrt(a.distSqr(b));
    }

    /** The straight-line distance in the horizontal plane, rounded down. */
    public static long getDistance2D(BlockPos a, BlockPos b) {
        final long dx = a.getX() - b.getX();
        final long dz = a.getZ() - b.getZ();
        return (long) Math.sqrt(dx * dx + dz * dz);
    }

    public static long getDistanceSquared(BlockPos a, BlockPos b) {
        final long dx = a.getX() - b.getX();
        final long dy = a.getY() - b.getY();
        final long dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public static double dist(BlockPos a, BlockPos b) {
        return getDistance(a, b);
    }
}
