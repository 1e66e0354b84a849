/*
 * Extends the builder AI with work-mode rules, safe mining stands, lava avoidance and stall
 * recovery. Each call to walk to the construction site first asks the work-mode helper, then
 * checks the hazard tracker: an active retreat, then backoff, then lava at the stand, then a safe
 * stand. The return hook counts stalled calls per target block. Past a threshold it either accepts
 * the current position or teleports to a nearby safe stand. Mining checks the worker's stand and
 * may redirect to an alternative a limited number of times per block. Loading a structure or
 * resetting it clears all of this per-target state, so nothing carries over between structures.
 */
package com.seltenex.mixin.workers.builder;

import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.seltenex.config.SelteNexConfig;
import com.seltenex.workers.builder.BuilderClearingHelper;
import com.seltenex.workers.builder.BuilderClearingStateAccess;
import com.seltenex.workers.builder.BuilderLavaHazardTracker;
import com.seltenex.workers.builder.BuilderStandSafetyEvaluator;
import com.seltenex.workers.builder.StructureWorkModeHelper;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.ai.workers.util.BuildingStructureHandler;
import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tracks lava hazards while the builder walks to a construction site.
 */
@Mixin(value = EntityAIStructureBuilder.class, remap = false)
public abstract class EntityAIStructureBuilderMixin
  extends AbstractEntityAIStructureWithWorkOrder<JobBuilder, BuildingBuilder>
  implements BuilderClearingStateAccess
{
    /**
     * Delay passed to setDelay after moving to an alternative mining stand.
     */
    @Unique
    private static final int ADVANCED_COLONIES$STAND_RETRY_DELAY = 3;
    /**
     * Redirects allowed per mining target. After two, the original mining runs even from an unsafe
     * stand.
     */
    @Unique
    private static final int ADVANCED_COLONIES$MAX_UNSAFE_MINE_RETRIES = 2;
    /**
     * Stall units needed before recovery. A non-progressing failed call adds 1, and a finished
     * path with no route adds 10 more, so four such calls (4 × 11 = 44) cross it.
     */
    @Unique
    private static final int ADVANCED_COLONIES$SITE_STALL_THRESHOLD = 35;

    /**
     * One tracker per AI instance. It holds retreat, backoff and stand state across calls.
     */
    @Unique
    private final BuilderLavaHazardTracker selteNex$hazardTracker = new BuilderLavaHazardTracker();
    @Shadow
    PathResult gotoPath;
    /**
     * Last block checked for an unsafe stand and the redirect count for that block. The count
     * resets when the target changes.
     */
    @Unique
    private @Nullable BlockPos selteNex$lastUnsafeMineBlock = null;
    @Unique
    private int selteNex$unsafeMineRetries = 0;
    /**
     * Target block of the stall count and its running total. The count restarts when the target
     * changes and clears on success.
     */
    @Unique
    private @Nullable BlockPos selteNex$stalledSiteTarget = null;
    @Unique
    private int selteNex$stalledSiteTicks = 0;

    @Shadow
    protected abstract boolean checkForWorkOrder();

    protected EntityAIStructureBuilderMixin(@NotNull final JobBuilder job)
    {
        super(job);
    }

    /**
     * Runs the inherited reset first, then clears this mixin's stuck state as well.
     */
    @Override
    public void resetCurrentStructure()
    {
        super.resetCurrentStructure();
        selteNex$resetStuckBuildState();
    }

    /**
     * Fuller version of the base reset: it also cancels the pending path and resets the tracker,
     * the retry counters and the stall counters.
     */
    @Override
    public void selteNex$resetStuckBuildState()
    {
        workFrom = null;
        prevBlockPosition = null;
        selteNex$cancelGotoPath();
        selteNex$hazardTracker.reset();
        selteNex$lastUnsafeMineBlock = null;
        selteNex$unsafeMineRetries = 0;
        selteNex$stalledSiteTarget = null;
        selteNex$stalledSiteTicks = 0;
    }

    /**
     * A new structure starts with clean hazard, retry and stall state, then notifies the clearing
     * helper of its initial stage.
     */
    @Inject(method = "setStructurePlacer", at = @At("RETURN"))
    private void selteNex$onSetStructurePlacer(final BuildingStructureHandler<JobBuilder, BuildingBuilder> structure, final CallbackInfo ci)
    {
        selteNex$hazardTracker.reset();
        selteNex$lastUnsafeMineBlock = null;
        selteNex$unsafeMineRetries = 0;
        selteNex$stalledSiteTarget = null;
        selteNex$stalledSiteTicks = 0;
        if (structure != null && structure.getStage() != null)
        {
            BuilderClearingHelper.onStructureLoaded(this, building, structure.getStage());
        }
    }

    /**
     * Acts only when builders may take orders anywhere and a work order exists. Otherwise the
     * builder's own method runs.
     */
    @Inject(method = "startWorkingAtOwnBuilding", at = @At("HEAD"), cancellable = true)
    private void selteNex$onStartWorkingAtOwnBuilding(final CallbackInfoReturnable<IAIState> cir)
    {
        if (!StructureWorkModeHelper.canBuilderAcceptOrdersAnywhere() || !checkForWorkOrder())
        {
            return;
        }

        // Calls the superclass version rather than the builder's own. An IDLE result is turned
        // into LOAD_STRUCTURE so the builder goes on to load the ordered structure.
        final IAIState state = super.startWorkingAtOwnBuilding();
        cir.setReturnValue(state == AIWorkerState.IDLE ? AIWorkerState.LOAD_STRUCTURE : state);
    }

    /**
     * Can veto mining by returning false after moving the worker to a safer stand. Returning
     * without setting a value lets the original mining run.
     */
    @Inject(method = "mineBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true)
    private void selteNex$onBeforeMineBlock(@NotNull final BlockPos blockToMine, @Nullable final BlockPos safeStand, final CallbackInfoReturnable<Boolean> cir)
    {
        if (worker == null)
        {
            return;
        }

        // A different target restarts the redirect count. The position is stored immutably so
        // later changes to the passed position don't affect the comparison.
        if (!blockToMine.equals(selteNex$lastUnsafeMineBlock))
        {
            selteNex$lastUnsafeMineBlock = blockToMine.immutable();
            selteNex$unsafeMineRetries = 0;
        }

        // When the work-mode helper skips the stand walk and the worker's feet are safe, mining
        // proceeds as is.
        if (StructureWorkModeHelper.shouldBypassMiningStandWalk(this, worker, blockToMine, safeStand)
            && !BuilderStandSafetyEvaluator.isUnsafeMiningStand(world, blockToMine, worker.blockPosition()))
        {
            return;
        }

        final BlockPos actualFootPos = worker.blockPosition();
        if (!BuilderStandSafetyEvaluator.isUnsafeMiningStand(world, blockToMine, actualFootPos))
        {
            return;
        }

        // Retries used up: mining is allowed from the current stand rather than looping.
        if (selteNex$unsafeMineRetries >= ADVANCED_COLONIES$MAX_UNSAFE_MINE_RETRIES)
        {
            return;
        }

        selteNex$unsafeMineRetries++;

        final BlockPos alternativeStand = BuilderStandSafetyEvaluator.findAlternativeMiningStand(world, blockToMine, actualFootPos, selteNex$hazardTracker);
        if (alternativeStand != null)
        {
            workFrom = alternativeStand;
            prevBlockPosition = null;
            selteNex$cancelGotoPath();
            // A squared distance of 16 or less means within 4 blocks, e.g. an offset of (2,0,2)
            // gives 8. Only then is the worker snapped onto the block centre; farther stands are
            // left to pathing through workFrom.
            if (actualFootPos.distSqr(alternativeStand) <= 16.0)
            {
                worker.setPos(alternativeStand.getX() + 0.5, alternativeStand.getY(), alternativeStand.getZ() + 0.5);
                worker.setDeltaMovement(Vec3.ZERO);
            }
            worker.getNavigation().stop();
            setDelay(ADVANCED_COLONIES$STAND_RETRY_DELAY);
            cir.setReturnValue(false);
        }
    }

    /**
     * Checks run in order: work-mode result, active retreat, hazard backoff, lava at the stand,
     * then a safe working stand. Any check that sets a return value ends the original walk for
     * this call.
     */
    @Inject(method = "walkToConstructionSite", at = @At("HEAD"), cancellable = true)
    private void selteNex$onWalkToConstructionSiteHead(final BlockPos currentBlock, final CallbackInfoReturnable<Boolean> cir)
    {
        if (currentBlock == null)
        {
            return;
        }

        // A non-null result decides the walk outright. On true, the progress position is recorded
        // and the current foot position becomes the stand if none is set.
        final Boolean workModeResult = StructureWorkModeHelper.evaluateWalkToConstructionSite(this, worker, building, currentBlock);
        if (workModeResult != null)
        {
            if (workModeResult)
            {
                prevBlockPosition = currentBlock;
                if (workFrom == null && worker != null)
                {
                    workFrom = worker.blockPosition();
                }
            }
            cir.setReturnValue(workModeResult);
            return;
        }

        // While a retreat from lava is in progress, the worker keeps retreating and the walk
        // waits.
        if (selteNex$hazardTracker.tickActiveRetreat(worker))
        {
            setDelay(selteNex$hazardTracker.getRetryDelay(world));
            cir.setReturnValue(false);
            return;
        }

        // A positive backoff for this block stops all movement and delays by exactly the remaining
        // ticks.
        final int backoffTicks = selteNex$hazardTracker.getRemainingBackoffTicks(world, currentBlock);
        if (backoffTicks > 0)
        {
            selteNex$cancelGotoPath();
            worker.getNavigation().stop();
            setDelay(backoffTicks);
            cir.setReturnValue(false);
            return;
        }

        // Lava at the stand drops the stand and the path and starts a retreat. The retreat is
        // ticked once right away so movement begins on this call.
        final BlockPos lavaPos = selteNex$hazardTracker.checkCurrentStandForLava(world, worker, currentBlock, workFrom);
        if (lavaPos != null)
        {
            workFrom = null;
            prevBlockPosition = null;
            selteNex$cancelGotoPath();
            selteNex$hazardTracker.beginRetreat(world, worker, lavaPos, currentBlock);
            selteNex$hazardTracker.tickActiveRetreat(worker);
            setDelay(selteNex$hazardTracker.getRetryDelay(world));
            cir.setReturnValue(false);
            return;
        }

        if (workFrom != null)
        {
            // Null means no safe stand for now, so it waits and retries. Another stand drops the path
            // to the old one, so the builder does not walk back to it.
            final BlockPos stand = selteNex$hazardTracker.resolveSafeWorkingStand(world, worker, currentBlock, workFrom);
            if (stand != null && !stand.equals(workFrom))
            {
                selteNex$cancelGotoPath();
            }
            workFrom = stand;
            if (workFrom == null)
            {
                setDelay(selteNex$hazardTracker.getRetryDelay(world));
                cir.setReturnValue(false);
                return;
            }
        }
    }

    /**
     * Runs after the original and after the head hook, and tracks calls that ended with the site
     * still not reached.
     */
    @Inject(method = "walkToConstructionSite", at = @At("RETURN"), cancellable = true)
    private void selteNex$onWalkToConstructionSiteReturn(final BlockPos currentBlock, final CallbackInfoReturnable<Boolean> cir)
    {
        if (currentBlock == null || worker == null)
        {
            return;
        }

        // Success clears the stall count. It also fills in workFrom from the feet if nothing set
        // it, so later mining has a stand.
        if (cir.getReturnValueZ())
        {
            selteNex$stalledSiteTarget = null;
            selteNex$stalledSiteTicks = 0;
            if (workFrom == null)
            {
                workFrom = worker.blockPosition();
            }
            return;
        }

        if (!currentBlock.equals(selteNex$stalledSiteTarget))
        {
            selteNex$stalledSiteTarget = currentBlock.immutable();
            selteNex$stalledSiteTicks = 0;
        }

        // A path that finished without a route is a strong stall sign: it adds 10 and is dropped
        // so a new one is requested.
        if (gotoPath != null && gotoPath.isDone() && gotoPath.getPath() == null)
        {
            selteNex$stalledSiteTicks += 10;
            gotoPath = null;
        }

        // Moving the worker eases the count by one instead of resetting it, floored at zero.
        if (NavigationStuckAndRescueHelper.isActivelyMakingProgress(worker))
        {
            selteNex$stalledSiteTicks = Math.max(0, selteNex$stalledSiteTicks - 1);
            return;
        }

        selteNex$stalledSiteTicks++;
        if (selteNex$stalledSiteTicks < ADVANCED_COLONIES$SITE_STALL_THRESHOLD)
        {
            return;
        }

        final BlockPos workerPos = worker.blockPosition();
        final double distToBlockSqr = workerPos.distSqr(currentBlock);
        final BlockPos woLoc = (building != null && building.getWorkOrder() != null)
            ? building.getWorkOrder().getLocation() : null;
        final double distToSiteSqr = woLoc != null ? workerPos.distSqr(woLoc) : distToBlockSqr;

        // Accepts the current spot within 28 blocks of the block (squared 784) or within 36 blocks
        // of the work order (squared 1296). For example, 30 blocks from the block (900) but 20
        // from the site (400) still counts as arrived.
        if (distToBlockSqr <= 28.0 * 28.0 || distToSiteSqr <= 36.0 * 36.0)
        {
            selteNex$cancelGotoPath();
            worker.getNavigation().stop();
            workFrom = workerPos;
            prevBlockPosition = currentBlock;
            selteNex$stalledSiteTicks = 0;
            cir.setReturnValue(true);
            return;
        }

        // Teleport recovery can be turned off in config. Then the walk keeps failing and the count
        // stays over the threshold, so every stalled call retries recovery.
        if (!SelteNexConfig.PATHFINDING.disableStuckTeleport.get())
        {
            BlockPos safeStand = NavigationStuckAndRescueHelper.findSafeStandNear(
              world,
              currentBlock,
              6,
              4);

            // Falls back to searching near the work-order location when nothing is found near the
            // target block.
            if (safeStand == null && woLoc != null)
            {
                safeStand = NavigationStuckAndRescueHelper.findSafeStandNear(
                  world,
                  woLoc,
                  6,
                  4);
            }

            if (safeStand != null)
            {
                // Dismounts before teleporting, then clears velocity and the path so the new
                // position holds.
                worker.stopRiding();
                worker.teleportTo(safeStand.getX() + 0.5, safeStand.getY(), safeStand.getZ() + 0.5);
                worker.setDeltaMovement(Vec3.ZERO);

                selteNex$cancelGotoPath();
                worker.getNavigation().stop();

                workFrom = worker.blockPosition();
                prevBlockPosition = currentBlock;
                selteNex$stalledSiteTicks = 0;
                cir.setReturnValue(true);
            }
        }
    }

    /**
     * Cancels and forgets the pending path so a stale route is not resumed. Does nothing when
     * there is none.
     */
    @Unique
    private void selteNex$cancelGotoPath()
    {
        if (gotoPath != null)
        {
            gotoPath.cancel();
            gotoPath = null;
        }
    }
}
