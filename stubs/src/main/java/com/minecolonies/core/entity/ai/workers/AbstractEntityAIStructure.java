// Stand-in for the colony mod's AbstractEntityAIStructure: a worker AI that works a structure (a blueprint
// placed by a BuildingStructureHandler) stage by stage. In BUILDING_STEP it walks to a stand near its current
// position, breaks the block the placer names while clearing (from the top down) and places blocks while
// building (from the bottom up). Progress is stored in the hut; a finished pass moves the hut and the
// structure to the next stage.
package com.minecolonies.core.entity.ai.workers;

import com.ldtteam.structurize.placement.BlockPlacementResult;
import com.ldtteam.structurize.placement.StructurePhasePlacementResult;
import com.ldtteam.structurize.placement.StructurePlacer;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlueprintPositionInfo;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.jobs.AbstractJobStructure;
import com.minecolonies.core.entity.ai.workers.util.BuildingProgressStage;
import com.minecolonies.core.entity.ai.workers.util.BuildingStructureHandler;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIStructure<J extends AbstractJobStructure<?, J>, B extends AbstractBuildingStructureBuilder>
        extends AbstractEntityAIInteract<J, B> {
    /** How far around a block the worker looks for a place to stand. */
    private static final int STAND_SEARCH_RADIUS = 4;

    @Nullable
    protected Tuple<StructurePlacer, BuildingStructureHandler<J, B>> structurePlacer;
    /** The block the worker breaks now. */
    @Nullable
    protected BlockPos blockToMine;
    /** Where the worker stands to work at prevBlockPosition. */
    @Nullable
    protected BlockPos workFrom;
    /** The block workFrom was chosen for. */
    @Nullable
    protected BlockPos prevBlockPosition;

    protected AbstractEntityAIStructure(J job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.BUILDING_STEP, this::structureStep));
    }

    public void setStructurePlacer(BuildingStructureHandler<J, B> structure) {
        structurePlacer = new Tuple<>(new StructurePlacer(structure), structure);
    }

    /** Drops the structure and the block, stand and target chosen for it. */
    public void resetCurrentStructure() {
        structurePlacer = null;
        blockToMine = null;
        workFrom = null;
        prevBlockPosition = null;
    }

    public void storeProgressPos(@Nullable BlockPos pos, BuildingProgressStage stage) {
        building.setProgressPos(pos, stage);
    }

    /** Nothing to clear where the level holds air. */
    protected boolean skipClearing(BlueprintPositionInfo info, BlockPos pos, IStructureHandler handler) {
        return handler.getWorld().getBlockState(pos).isAir();
    }

    /** Nothing to place where the level already holds the blueprint's state. */
    protected boolean skipBuilding(BlueprintPositionInfo info, BlockPos pos, IStructureHandler handler) {
        return IPlacementHandler.doesWorldStateMatchBlueprintState(info.getBlockInfo(), pos, handler);
    }

    /** Where the worker works now: the block it breaks, else the structure's progress position, else its corner. */
    protected BlockPos getPosToWorkAt() {
        if (blockToMine != null) {
            return blockToMine;
        }
        final BuildingStructureHandler<J, B> handler = structurePlacer.getB();
        final Tuple<BlockPos, BuildingProgressStage> progress = building.getProgress();
        return progress == null || progress.getA() == null ? handler.getWorldPos() : handler.getProgressPosInWorld(progress.getA());
    }

    /** Walks to a stand near the block (chosen once per block); true once there. */
    public boolean walkToConstructionSite(BlockPos currentBlock) {
        if (workFrom == null || !currentBlock.equals(prevBlockPosition)) {
            workFrom = getWorkingPosition(currentBlock);
            prevBlockPosition = currentBlock;
        }
        return walkToWorkPos(workFrom);
    }

    /** The nearest place around the block with a floor and room for feet and head (same layer first); else the block. */
    protected BlockPos getWorkingPosition(BlockPos target) {
        for (int radius = 1; radius <= STAND_SEARCH_RADIUS; radius++) {
            for (final int dy : new int[] {0, -1, 1, -2, 2}) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        final BlockPos candidate = target.offset(dx, dy, dz);
                        if (Math.max(Math.abs(dx), Math.abs(dz)) == radius
                                && world.getBlockState(candidate.below()).blocksMotion()
                                && !world.getBlockState(candidate).blocksMotion()
                                && !world.getBlockState(candidate.above()).blocksMotion()) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return target;
    }

    /**
     * One step: walk to the work position; break the block in the way; else run the placer for the stage (removal
     * from the top down while clearing, placement from the bottom up after). A finished pass moves the hut and the
     * structure on; after the last stage the order is done.
     */
    protected IAIState structureStep() {
        if (structurePlacer == null || !building.hasWorkOrder()) {
            resetCurrentStructure();
            return AIWorkerState.IDLE;
        }
        if (!walkToConstructionSite(getPosToWorkAt())) {
            return getState();
        }
        if (blockToMine != null) {
            if (mineBlock(blockToMine, workFrom)) {
                blockToMine = null;
            }
            return getState();
        }
        final StructurePlacer placer = structurePlacer.getA();
        final BuildingProgressStage stage = structurePlacer.getB().getStage();
        final BlockPos progress = building.getProgress() == null ? null : building.getProgress().getA();
        final StructurePhasePlacementResult result = stage == BuildingProgressStage.CLEAR
                ? placer.executeStructureStep(world, null, progress, StructurePlacer.Operation.BLOCK_REMOVAL,
                        () -> placer.getIterator().decrement((info, pos, handler) -> skipClearing(info, pos, handler)), false)
                : placer.executeStructureStep(world, null, progress, StructurePlacer.Operation.BLOCK_PLACEMENT,
                        () -> placer.getIterator().increment((info, pos, handler) -> skipBuilding(info, pos, handler)), false);
        storeProgressPos(result.getIteratorPos(), stage);
        final BlockPlacementResult blockResult = result.getBlockResult();
        if (blockResult.getResult() == BlockPlacementResult.Result.BREAK_BLOCK) {
            blockToMine = blockResult.getWorldPos();
        } else if (blockResult.getResult() == BlockPlacementResult.Result.FINISHED) {
            building.nextStage();
            if (!goToNextStage(result)) {
                building.setWorkOrder(null);
                resetCurrentStructure();
                return AIWorkerState.IDLE;
            }
        }
        return getState();
    }

    /** Moves the structure to its next stage after a finished pass; false when the last stage is done. */
    protected boolean goToNextStage(StructurePhasePlacementResult result) {
        return structurePlacer.getB().nextStage();
    }
}
