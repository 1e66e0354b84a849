// Stand-in for the colony mod's PathfindingUtils: block checks the pathfinding shares.
package com.minecolonies.core.entity.pathfinding;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

public final class PathfindingUtils {
    private PathfindingUtils() {
    }

    /** Whether the position holds lava; the state and fluid are read from the world when not given. */
    public static boolean isLava(BlockGetter world, BlockPos pos, @Nullable BlockState state, @Nullable FluidState fluid) {
        final BlockState blockState = state != null ? state : world.getBlockState(pos);
        if (blockState.is(Blocks.LAVA)) {
            return true;
        }
        final FluidState fluidState = fluid != null ? fluid : blockState.getFluidState();
        return !fluidState.isEmpty() && fluidState.is(FluidTags.LAVA);
    }
}
