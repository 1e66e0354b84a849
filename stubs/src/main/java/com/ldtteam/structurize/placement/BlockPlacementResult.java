// Stand-in for the structure library's BlockPlacementResult: what one placement step did at a level position.
package com.ldtteam.structurize.placement;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class BlockPlacementResult {
    public enum Result {
        /** A block was placed. */
        SUCCESS,
        /** The worker must break the block at the position. */
        BREAK_BLOCK,
        /** Every position of the blueprint was handled. */
        FINISHED
    }

    @Nullable
    private final BlockPos worldPos;
    private final Result result;

    public BlockPlacementResult(@Nullable BlockPos worldPos, Result result) {
        this.worldPos = worldPos;
        this.result = result;
    }

    @Nullable
    public BlockPos getWorldPos() {
        return worldPos;
    }

    public Result getResult() {
        return result;
    }
}
