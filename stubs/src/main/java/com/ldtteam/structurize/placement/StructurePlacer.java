// Stand-in for the structure library's StructurePlacer: runs one step of a pass over a placed blueprint. A
// removal step names the next block the worker must break; a placement step sets the blueprint's state.
package com.ldtteam.structurize.placement;

import java.util.function.Supplier;

import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.ChangeStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class StructurePlacer {
    public enum Operation {
        BLOCK_REMOVAL,
        BLOCK_PLACEMENT
    }

    private final IStructureHandler handler;
    private final AbstractBlueprintIterator iterator;

    public StructurePlacer(IStructureHandler handler) {
        this.handler = handler;
        this.iterator = new BlueprintIteratorDefault(handler);
    }

    public AbstractBlueprintIterator getIterator() {
        return iterator;
    }

    /**
     * Moves the iterator on from inputPos (null: from the start) with iterateFunction and handles the position it
     * stops at; FINISHED when it ran off the end.
     */
    public StructurePhasePlacementResult executeStructureStep(Level world, @Nullable ChangeStorage storage, @Nullable BlockPos inputPos,
                                                              Operation operation, Supplier<AbstractBlueprintIterator.Result> iterateFunction,
                                                              boolean includeEntities) {
        iterator.setProgressPos(inputPos);
        if (iterateFunction.get() == AbstractBlueprintIterator.Result.AT_END) {
            return new StructurePhasePlacementResult(null, new BlockPlacementResult(null, BlockPlacementResult.Result.FINISHED));
        }
        final BlockPos local = iterator.getProgressPos();
        final BlockPos worldPos = handler.getProgressPosInWorld(local);
        if (operation == Operation.BLOCK_REMOVAL) {
            return new StructurePhasePlacementResult(local, new BlockPlacementResult(worldPos, BlockPlacementResult.Result.BREAK_BLOCK));
        }
        world.setBlock(worldPos, handler.getBluePrint().getBlockState(local), 3);
        return new StructurePhasePlacementResult(local, new BlockPlacementResult(worldPos, BlockPlacementResult.Result.SUCCESS));
    }
}
