// Stand-in for the structure library's StructurePhasePlacementResult: a placement step's blueprint position
// (null once the pass is finished) and its block result.
package com.ldtteam.structurize.placement;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class StructurePhasePlacementResult {
    @Nullable
    private final BlockPos iteratorPos;
    private final BlockPlacementResult blockResult;

    public StructurePhasePlacementResult(@Nullable BlockPos iteratorPos, BlockPlacementResult blockResult) {
        this.iteratorPos = iteratorPos;
        this.blockResult = blockResult;
    }

    @Nullable
    public BlockPos getIteratorPos() {
        return iteratorPos;
    }

    public BlockPlacementResult getBlockResult() {
        return blockResult;
    }
}
