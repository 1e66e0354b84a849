/*
 * Decides whether a stand position is unsafe for mining a given block and, if it is, searches
 * nearby for a replacement stand. A stand is unsafe when the block mined is the one underfoot and
 * the drop below it is too deep or ends in lava, or when the block mined is one or two above the
 * stand and a falling block rests on top of it. findAlternativeMiningStand tests candidates from
 * nearest to farthest, filtering each through canUseStandPosition, isUnsafeMiningStand, an
 * optional hazard tracker and findLavaNearStand. Every check is gated by configuration flags.
 */
package com.seltenex.workers.builder;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.core.entity.pathfinding.PathfindingUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks whether a builder would stand in an unsafe position while mining a block.
 */
public final class BuilderStandSafetyEvaluator
{
    private BuilderStandSafetyEvaluator()
    {
    }

    public static boolean isUnsafeMiningStand(@NotNull final Level world,
                                              @NotNull final BlockPos blockToMine,
                                              @NotNull final BlockPos standPos)
    {
        // With the feature disabled no stand is ever unsafe, so findAlternativeMiningStand also
        // returns null at once.
        if (!SelteNexConfig.BUILDER_AND_EXCAVATION.enableSafeMiningStandSelection.get())
        {
            return false;
        }

        // Only the block directly under the stand is support; mining it drops the worker onto
        // whatever wouldCauseUnsafeFall finds below.
        if (blockToMine.equals(standPos.below()) && wouldCauseUnsafeFall(world, blockToMine))
        {
            return true;
        }

        // Mining at head height or one above exposes the block on top of it; for example, a stand
        // at y=64 mining y=66 with sand at y=67 is unsafe.
        if (SelteNexConfig.BUILDER_AND_EXCAVATION.protectAgainstOverheadFallingBlocks.get()
            && (blockToMine.equals(standPos.above()) || blockToMine.equals(standPos.above(2)))
            && BuilderStandSafetyEvaluator.isFallingBlock(world.getBlockState(blockToMine.above())))
        {
            return true;
        }

        return false;
    }

    /**
     * Returns null both when the current stand is already safe and when no candidate passes, so a
     * null result does not mean the stand is safe.
     */
    @Nullable
    public static BlockPos findAlternativeMiningStand(@NotNull final Level world,
                                                      @NotNull final BlockPos blockToMine,
                                                      @NotNull final BlockPos currentStand,
                                                      @Nullable final BuilderLavaHazardTracker hazardTracker)
    {
        if (!BuilderStandSafetyEvaluator.isUnsafeMiningStand(world, blockToMine, currentStand))
        {
            return null;
        }

        // Uses the mined block's column at the stand's height, so candidates surround the target
        // horizontally.
        final BlockPos center = new BlockPos(blockToMine.getX(), currentStand.getY(), blockToMine.getZ());
        final BlockPos.MutableBlockPos candidateCursor = new BlockPos.MutableBlockPos();
        // Heights alternate outward from the stand's own level, so the closest heights are tried
        // first.
        final int[] yLevels = new int[] {0, -1, 1, -2, 2};

        // First pass tries only the four orthogonal neighbours of the target column at each
        // height.
        for (final int dy : yLevels)
        {
            final BlockPos layerCenter = center.offset(0, dy, 0);
            for (final Direction direction : Direction.Plane.HORIZONTAL)
            {
                final BlockPos candidate = layerCenter.relative(direction);
                if (candidate.equals(currentStand))
                {
                    continue;
                }

                // The shared cursor serves as scratch space for the lava probe, so one mutable
                // position is reused across all candidates.
                if (!BuilderStandSafetyEvaluator.canUseStandPosition(world, candidate)
                    || BuilderStandSafetyEvaluator.isUnsafeMiningStand(world, blockToMine, candidate)
                    || (hazardTracker != null && hazardTracker.isBlockedByRecentHazard(blockToMine, candidate))
                    || BuilderStandSafetyEvaluator.findLavaNearStand(world, candidateCursor, candidate) != null)
                {
                    continue;
                }

                return candidate;
            }
        }

        // Second pass walks square rings of radius 1 to 3; radius 1 repeats the four orthogonal
        // cells already rejected and adds the diagonals.
        for (int radius = 1; radius <= 3; radius++)
        {
            for (final int dy : yLevels)
            {
                final BlockPos layerCenter = center.offset(0, dy, 0);
                for (int dx = -radius; dx <= radius; dx++)
                {
                    for (int dz = -radius; dz <= radius; dz++)
                    {
                        // Keeps only cells on the ring's edge, so each ring is scanned once:
                        // radius 2 gives 25 - 9 = 16 cells per height.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius)
                        {
                            continue;
                        }

                        final BlockPos candidate = layerCenter.offset(dx, 0, dz);
                        if (candidate.equals(currentStand))
                        {
                            continue;
                        }

                        if (!BuilderStandSafetyEvaluator.canUseStandPosition(world, candidate)
                            || BuilderStandSafetyEvaluator.isUnsafeMiningStand(world, blockToMine, candidate)
                            || (hazardTracker != null && hazardTracker.isBlockedByRecentHazard(blockToMine, candidate))
                            || BuilderStandSafetyEvaluator.findLavaNearStand(world, candidateCursor, candidate) != null)
                        {
                            continue;
                        }

                        return candidate;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts passable, fluid-free blocks going down from the block under the support; the first
     * solid or fluid block ends the scan, and the fall is unsafe only if PathfindingUtils.isLava
     * reports lava there, so landing in water counts as safe. With a limit of 3 and air from one
     * to four blocks down, the count reaches 4 and the result is true. Running below the minimum
     * build height also counts as unsafe.
     */
    public static boolean wouldCauseUnsafeFall(@NotNull final Level world, @NotNull final BlockPos supportBlock)
    {
        final int maxSafeSupportFallDepth = SelteNexConfig.BUILDER_AND_EXCAVATION.maxSafeSupportFallDepth.get();
        int emptyBlocksBelow = 0;
        final BlockPos.MutableBlockPos cursor = supportBlock.mutable().move(Direction.DOWN);

        while (cursor.getY() >= world.getMinBuildHeight())
        {
            final BlockState blockState = world.getBlockState(cursor);
            if (blockState.blocksMotion() || !blockState.getFluidState().isEmpty())
            {
                return PathfindingUtils.isLava(world, cursor, blockState, blockState.getFluidState());
            }

            emptyBlocksBelow++;
            if (emptyBlocksBelow > maxSafeSupportFallDepth)
            {
                return true;
            }

            cursor.move(Direction.DOWN);
        }

        return true;
    }

    /**
     * A stand needs a motion-blocking block beneath it and two passable, fluid-free blocks for
     * feet and head.
     */
    public static boolean canUseStandPosition(@NotNull final Level world, @NotNull final BlockPos standPos)
    {
        final BlockState below = world.getBlockState(standPos.below());
        final BlockState feet = world.getBlockState(standPos);
        final BlockState head = world.getBlockState(standPos.above());

        return below.blocksMotion()
            && !feet.blocksMotion()
            && feet.getFluidState().isEmpty()
            && !head.blocksMotion()
            && head.getFluidState().isEmpty();
    }

    /**
     * Scans the 3x3x3 cube centred on the stand and returns the first lava position as an
     * immutable copy, since the caller's cursor is overwritten on the next probe; afterwards the
     * cursor holds the last position checked.
     */
    @Nullable
    public static BlockPos findLavaNearStand(@NotNull final Level world,
                                             @NotNull final BlockPos.MutableBlockPos cursor,
                                             @NotNull final BlockPos stand)
    {
        for (int dx = -1; dx <= 1; dx++)
        {
            for (int dz = -1; dz <= 1; dz++)
            {
                for (int dy = -1; dy <= 1; dy++)
                {
                    cursor.set(stand.getX() + dx, stand.getY() + dy, stand.getZ() + dz);
                    if (PathfindingUtils.isLava(world, cursor, world.getBlockState(cursor), world.getFluidState(cursor)))
                    {
                        return cursor.immutable();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches any block extending FallingBlock, such as sand or gravel.
     */
    private static boolean isFallingBlock(@NotNull final BlockState state)
    {
        return state.getBlock() instanceof FallingBlock;
    }
}
