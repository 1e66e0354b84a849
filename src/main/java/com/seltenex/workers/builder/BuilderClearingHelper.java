/*
 * Adds a bottom-up clearing pass to the builder AI's CLEAR stage and stores its on/off flag on the
 * AI object through BuilderClearingStateAccess. onStructureLoaded sets the flag when a structure
 * loads. While the flag is on, tryExecuteBottomUpClearStep runs block-removal steps.
 * tryTransitionFromBottomUpToTopDownClear turns the flag off once a CLEAR step reports FINISHED.
 * AI objects that do not implement the interface are not changed; for them the step method returns
 * null and the transition returns false.
 */
package com.seltenex.workers.builder;

import com.seltenex.buildings.builder.BuilderClearingSettingHelper;
import com.seltenex.config.SelteNexConfig;
import com.ldtteam.structurize.placement.BlockPlacementResult;
import com.ldtteam.structurize.placement.StructurePhasePlacementResult;
import com.ldtteam.structurize.placement.StructurePlacer;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlueprintPositionInfo;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructure;
import com.minecolonies.core.entity.ai.workers.util.BuildingProgressStage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.TriPredicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuilderClearingHelper {

    private BuilderClearingHelper() {
    }

    /**
     * Decides once per structure load whether the bottom-up pass is on. The stage must be CLEAR,
     * progress must be absent or at CLEAR, the building must be a BuildingBuilder, and
     * its setting must allow it.
     */
    public static void onStructureLoaded(
            final @NotNull AbstractEntityAIStructure<?, ?> structureAI,
            final @NotNull AbstractBuildingStructureBuilder building,
            final @NotNull BuildingProgressStage stage
    ) {
        final boolean startsWithClear = stage == BuildingProgressStage.CLEAR;
        // A null progress or null stage counts as fresh, so a clear with no saved state can start
        // the bottom-up pass; any saved stage other than CLEAR keeps it off.
        final boolean isFreshClear = building.getProgress() == null
                || building.getProgress().getB() == null
                || building.getProgress().getB() == BuildingProgressStage.CLEAR;

        final boolean enableBottomUp = startsWithClear
                && isFreshClear
                && building instanceof BuildingBuilder
                && BuilderClearingSettingHelper.shouldClearFromBottomUp(building);

        // The flag is written even when false, so a pass left on from an earlier structure is
        // turned off when a new one loads.
        if (structureAI instanceof BuilderClearingStateAccess access) {
            access.selteNex$setInBottomUpClearPass(enableBottomUp);
        }
    }

    /**
     * Returns null when the AI lacks the access interface or the pass is off. Otherwise it runs
     * one BLOCK_REMOVAL step from progress and passes skipClearingPred to the placer iterator's
     * increment as the condition for passing over positions.
     */
    public static @Nullable StructurePhasePlacementResult tryExecuteBottomUpClearStep(
            final @NotNull AbstractEntityAIStructure<?, ?> structureAI,
            final @NotNull Level world,
            final @NotNull StructurePlacer placer,
            final @Nullable BlockPos progress,
            final @NotNull TriPredicate<BlueprintPositionInfo, BlockPos, IStructureHandler> skipClearingPred
    ) {
        if (!(structureAI instanceof BuilderClearingStateAccess access)
                || !access.selteNex$isInBottomUpClearPass()) {
            return null;
        }

        return placer.executeStructureStep(world, null, progress, StructurePlacer.Operation.BLOCK_REMOVAL,
                () -> placer.getIterator().increment(skipClearingPred::test),
                false);
    }

    public static boolean tryTransitionFromBottomUpToTopDownClear(
            final @NotNull AbstractEntityAIStructure<?, ?> structureAI,
            final @Nullable BuildingProgressStage currentStage,
            final @NotNull StructurePhasePlacementResult result
    ) {
        // Only a FINISHED result during CLEAR ends the pass, and true is returned only by the call
        // that switches the flag from on to off; a later call for the same finish returns false.
        if (currentStage == BuildingProgressStage.CLEAR
                && result.getBlockResult().getResult() == BlockPlacementResult.Result.FINISHED) {
            if (structureAI instanceof BuilderClearingStateAccess access
                    && access.selteNex$isInBottomUpClearPass()) {
                access.selteNex$setInBottomUpClearPass(false);
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean doesBlockAlreadyMatchBlueprint(
            final @NotNull BlueprintPositionInfo info,
            final @NotNull BlockPos pos,
            final @NotNull IStructureHandler handler
    ) {
        // With the config option off, no block is treated as matching; otherwise the world state
        // at pos is compared with the blueprint's block info through the structure handler.
        if (!SelteNexConfig.BUILDER_AND_EXCAVATION.skipClearingMatchingBlueprintBlocks.get()) {
            return false;
        }
        return IPlacementHandler.doesWorldStateMatchBlueprintState(info.getBlockInfo(), pos, handler);
    }
}
