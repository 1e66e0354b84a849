/*
 * Adds builder clearing behaviour to the shared structure AI and exposes its state through the
 * clearing-state interface. A per-instance flag marks the bottom-up clear pass. The helper reads
 * and sets that flag, and this class uses it to relabel the stage and to hold back stage advances.
 * Loading a structure notifies the helper. During the CLEAR stage, removal steps are offered to
 * the helper before the normal placer runs, and blocks that already match the blueprint count as
 * skipped. At the end of a clear pass, the helper may switch from bottom-up to top-down before the
 * normal stage change happens.
 */
package com.seltenex.mixin.workers.builder;

import com.seltenex.workers.builder.BuilderClearingHelper;
import com.seltenex.workers.builder.BuilderClearingStateAccess;
import com.ldtteam.structurize.placement.AbstractBlueprintIterator;
import com.ldtteam.structurize.placement.StructurePhasePlacementResult;
import com.ldtteam.structurize.placement.StructurePlacer;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlueprintPositionInfo;
import com.ldtteam.structurize.util.ChangeStorage;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.jobs.AbstractJobStructure;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructure;
import com.minecolonies.core.entity.ai.workers.util.BuildingProgressStage;
import com.minecolonies.core.entity.ai.workers.util.BuildingStructureHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Base structure AI mixin for builder-only logic that must apply across all structure workers.
 */
@SuppressWarnings("java:S135")
@Mixin(value = AbstractEntityAIStructure.class, remap = false)
public abstract class AbstractEntityAIStructureMixin<J extends AbstractJobStructure<?, J>, B extends AbstractBuildingStructureBuilder>
  extends AbstractEntityAIInteract<J, B>
  implements BuilderClearingStateAccess
{
    /**
     * Shadowed AI state: the placer tuple's second element is the structure handler, and its stage
     * is the building phase read throughout this class.
     */
    @Shadow
    protected Tuple<StructurePlacer, BuildingStructureHandler<J, B>> structurePlacer;

    @Shadow
    protected BlockPos blockToMine;

    @Shadow
    protected BlockPos workFrom;

    @Shadow
    protected BlockPos prevBlockPosition;

    /**
     * True while the helper runs the bottom-up clear pass. While it is true, the CLEAR stage is
     * reported as bottom-up and the building's stage advance is suppressed.
     */
    @Unique
    private boolean selteNex$inBottomUpClearPass = false;

    @Shadow
    public abstract void storeProgressPos(BlockPos pos, BuildingProgressStage stage);

    @Shadow
    protected abstract boolean skipClearing(BlueprintPositionInfo info, BlockPos pos, IStructureHandler handler);

    @Shadow
    protected abstract BlockPos getPosToWorkAt();

    protected AbstractEntityAIStructureMixin(@NotNull final J job)
    {
        super(job);
    }

    @Override
    public boolean selteNex$isInBottomUpClearPass()
    {
        return selteNex$inBottomUpClearPass;
    }

    @Override
    public void selteNex$setInBottomUpClearPass(final boolean active)
    {
        selteNex$inBottomUpClearPass = active;
    }

    /**
     * Prefers the block currently queued for mining. Otherwise it asks the AI for its work
     * position, but only when a handler and a work order exist.
     */
    @Override
    @Nullable
    public BlockPos selteNex$getCurrentWorkTargetPos()
    {
        if (blockToMine != null)
        {
            return blockToMine;
        }
        if (structurePlacer != null && structurePlacer.getB() != null && building != null && building.hasWorkOrder())
        {
            try
            {
                return getPosToWorkAt();
            }
            catch (final Exception ignored)
            {
                return null;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public BlockPos selteNex$getWorkFromPos()
    {
        return workFrom;
    }

    /**
     * Returns an empty string when there is no handler or no stage. Returns the enum name
     * otherwise, with CLEAR relabelled during the bottom-up pass.
     */
    @Override
    @NotNull
    public String selteNex$getStageDescription()
    {
        if (structurePlacer != null && structurePlacer.getB() != null)
        {
            final BuildingProgressStage stage = structurePlacer.getB().getStage();
            if (stage == null)
            {
                return "";
            }
            if (stage == BuildingProgressStage.CLEAR && selteNex$inBottomUpClearPass)
            {
                return "CLEAR (Bottom-Up)";
            }
            return stage.name();
        }
        return "";
    }

    /**
     * Base reset clears only the stand and the last progress position. The builder subclass mixin
     * overrides this to also clear its path and hazard state.
     */
    @Override
    public void selteNex$resetStuckBuildState()
    {
        workFrom = null;
        prevBlockPosition = null;
    }

    /**
     * After a new handler is installed, the helper gets its starting stage. A null handler or a
     * null stage is skipped.
     */
    @Inject(method = "setStructurePlacer", at = @At("RETURN"))
    private void selteNex$onSetStructurePlacer(final BuildingStructureHandler<J, B> structure, final CallbackInfo ci)
    {
        if (structure != null && structure.getStage() != null)
        {
            BuilderClearingHelper.onStructureLoaded((AbstractEntityAIStructure) (Object) this, building, structure.getStage());
        }
    }

    /**
     * Can only widen skipping: a position the original already skips stays skipped, and any other
     * position is skipped if its block already matches the blueprint.
     */
    @Inject(method = "skipClearing", at = @At("RETURN"), cancellable = true)
    private void selteNex$onSkipClearing(final BlueprintPositionInfo info, final BlockPos pos, final IStructureHandler handler, final CallbackInfoReturnable<Boolean> cir)
    {
        if (cir.getReturnValueZ())
        {
            return;
        }
        if (BuilderClearingHelper.doesBlockAlreadyMatchBlueprint(info, pos, handler))
        {
            cir.setReturnValue(true);
        }
    }

    /**
     * Replaces the placer call inside structureStep so CLEAR-stage removals can be handled
     * bottom-up by the helper.
     */
    @Redirect(
      method = "structureStep",
      at = @At(
        value = "INVOKE",
        target = "Lcom/ldtteam/structurize/placement/StructurePlacer;executeStructureStep(Lnet/minecraft/world/level/Level;Lcom/ldtteam/structurize/util/ChangeStorage;Lnet/minecraft/core/BlockPos;Lcom/ldtteam/structurize/placement/StructurePlacer$Operation;Ljava/util/function/Supplier;Z)Lcom/ldtteam/structurize/placement/StructurePhasePlacementResult;"
      )
    )
    private StructurePhasePlacementResult selteNex$redirectClearStep(
        final StructurePlacer placer,
        final Level worldArg,
        final ChangeStorage changeStorage,
        final BlockPos progress,
        final StructurePlacer.Operation operation,
        final Supplier<AbstractBlueprintIterator.Result> iteratorSupplier,
        final boolean includeEntities)
    {
        // Only block removal in the CLEAR stage is offered to the helper. Every other operation
        // goes straight to the placer.
        if (operation == StructurePlacer.Operation.BLOCK_REMOVAL
            && structurePlacer != null
            && structurePlacer.getB().getStage() == BuildingProgressStage.CLEAR)
        {
            final StructurePhasePlacementResult bottomUpResult =
                BuilderClearingHelper.tryExecuteBottomUpClearStep(
                  (AbstractEntityAIStructure) (Object) this,
                  worldArg,
                  placer,
                  progress,
                  (info, pos, handler) -> skipClearing(info, pos, handler)
                );
            // A null result means the helper declined this step, so the original placer call runs
            // with the unchanged arguments.
            if (bottomUpResult != null)
            {
                return bottomUpResult;
            }
        }
        return placer.executeStructureStep(worldArg, changeStorage, progress, operation, iteratorSupplier, includeEntities);
    }

    /**
     * Intercepts the building's stage advance within structureStep.
     */
    @Redirect(
      method = "structureStep",
      at = @At(
        value = "INVOKE",
        target = "Lcom/minecolonies/core/colony/buildings/AbstractBuildingStructureBuilder;nextStage()V"
      )
    )
    private void selteNex$redirectBuildingNextStage(final AbstractBuildingStructureBuilder targetBuilding)
    {
        final BuildingProgressStage currentStage = structurePlacer != null ? structurePlacer.getB().getStage() : null;
        // While the bottom-up pass is active in CLEAR, the advance is dropped so the building
        // stays in CLEAR for the following top-down pass.
        if (currentStage == BuildingProgressStage.CLEAR && selteNex$inBottomUpClearPass)
        {
            return;
        }

        targetBuilding.nextStage();
    }

    /**
     * Before the original stage transition, the helper may switch from the bottom-up to the
     * top-down clear. When it does, true is returned and the original body is skipped.
     */
    @Inject(method = "goToNextStage", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGoToNextStage(final StructurePhasePlacementResult result, final CallbackInfoReturnable<Boolean> cir)
    {
        final BuildingProgressStage currentStage = structurePlacer != null ? structurePlacer.getB().getStage() : null;
        if (BuilderClearingHelper.tryTransitionFromBottomUpToTopDownClear(
            (AbstractEntityAIStructure) (Object) this,
            currentStage,
            result))
        {
            cir.setReturnValue(true);
        }
    }
}
