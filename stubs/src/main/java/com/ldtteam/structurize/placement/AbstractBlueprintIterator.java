// Stand-in for the structure library's AbstractBlueprintIterator: walks a blueprint's positions layer by
// layer, upward (increment, from the bottom layer) or downward (decrement, from the top layer), passing over
// the positions a skip condition accepts. Running off the end resets it to "not started".
package com.ldtteam.structurize.placement;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlockInfo;
import com.ldtteam.structurize.util.BlueprintPositionInfo;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.common.util.TriPredicate;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractBlueprintIterator {
    public enum Result {
        NEW_BLOCK,
        AT_END
    }

    protected final IStructureHandler handler;
    /** Index of the current position (x fastest, then z, then y), or -1 before the first. */
    private int index = -1;

    protected AbstractBlueprintIterator(IStructureHandler handler) {
        this.handler = handler;
    }

    private int count() {
        final Blueprint blueprint = handler.getBluePrint();
        return blueprint.getSizeX() * blueprint.getSizeY() * blueprint.getSizeZ();
    }

    /** The current blueprint position, or null before the first. */
    @Nullable
    public BlockPos getProgressPos() {
        if (index < 0) {
            return null;
        }
        final Blueprint blueprint = handler.getBluePrint();
        final int layer = blueprint.getSizeX() * blueprint.getSizeZ();
        return new BlockPos(index % blueprint.getSizeX(), index / layer, index % layer / blueprint.getSizeX());
    }

    /** Continues from the blueprint position (null: from the start). */
    public void setProgressPos(@Nullable BlockPos pos) {
        final Blueprint blueprint = handler.getBluePrint();
        index = pos == null ? -1 : (pos.getY() * blueprint.getSizeZ() + pos.getZ()) * blueprint.getSizeX() + pos.getX();
    }

    public void reset() {
        index = -1;
    }

    public Result increment(TriPredicate<BlueprintPositionInfo, BlockPos, IStructureHandler> skipCondition) {
        return iterate(skipCondition, true);
    }

    public Result decrement(TriPredicate<BlueprintPositionInfo, BlockPos, IStructureHandler> skipCondition) {
        return iterate(skipCondition, false);
    }

    private Result iterate(TriPredicate<BlueprintPositionInfo, BlockPos, IStructureHandler> skipCondition, boolean upward) {
        while (true) {
            if (upward) {
                index++;
            } else {
                index = index < 0 ? count() - 1 : index - 1;
            }
            if (index < 0 || index >= count()) {
                reset();
                return Result.AT_END;
            }
            final BlockPos local = getProgressPos();
            final BlueprintPositionInfo info = new BlueprintPositionInfo(new BlockInfo(handler.getBluePrint().getBlockState(local)));
            if (!skipCondition.test(info, handler.getProgressPosInWorld(local), handler)) {
                return Result.NEW_BLOCK;
            }
        }
    }
}
