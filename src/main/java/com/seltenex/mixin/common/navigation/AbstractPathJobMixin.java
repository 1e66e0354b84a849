/*
 * Hooks into the colony path job at three points so that a shared evaluator can shape each search.
 * After any constructor finishes, it hands the job's world to the evaluator on whatever thread
 * built the job, before any search can run. At the start of a search it passes the job's pathing
 * options to the evaluator for tuning. After every step cost is computed, it replaces that cost
 * with the evaluator's value. The world and options fields are shadowed, so their names and types
 * must match the target class exactly.
 */
package com.seltenex.mixin.common.navigation;

import com.seltenex.common.navigation.NavigationCostEvaluator;
import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.PathingOptions;
import com.minecolonies.core.entity.pathfinding.pathjobs.AbstractPathJob;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractPathJob.class, remap = false)
public abstract class AbstractPathJobMixin
{
    @Shadow @Final private Level   actualWorld;
    @Shadow       private PathingOptions pathingOptions;

    /**
     * "<init>*" matches every constructor of the job, and injecting at RETURN means the shadowed
     * world field has already been assigned when it is read.
     */
    @Inject(method = "<init>*", at = @At("RETURN"))
    private void selteNex$onConstructedOnMainThread(CallbackInfo ci)
    {
        NavigationCostEvaluator.prepareFootprintsOnMainThread(this.actualWorld);
    }

    @Inject(method = "search", at = @At("HEAD"))
    private void selteNex$onSearchStart(CallbackInfoReturnable<Path> cir)
    {
        // A null options object skips tuning, so the search runs with whatever options the job
        // already holds.
        if (this.pathingOptions != null)
        {
            NavigationCostEvaluator.optimizePathingOptions(this.pathingOptions);
        }
    }

    /**
     * The handler's parameters repeat computeCost's arguments in order, followed by the callback,
     * which Mixin needs in order to capture them. Changing the target's signature breaks this
     * injection. railsExit is captured but not forwarded.
     */
    @Inject(
        method = "computeCost",
        at = @At(value = "RETURN"),
        cancellable = true
    )
    private void selteNex$onComputeCost(
        final MNode parent,
        final int dX,
        final int dY,
        final int dZ,
        final boolean isSwimming,
        final boolean onPath,
        final boolean isDiving,
        final boolean onRails,
        final boolean railsExit,
        final boolean swimStart,
        final boolean ladder,
        final BlockState state,
        final BlockState below,
        final int x,
        final int y,
        final int z,
        final CallbackInfoReturnable<Double> cir)
    {
        final double adjusted = NavigationCostEvaluator.adjustStepCost(
            cir.getReturnValueD(),
            this.pathingOptions,
            this.actualWorld,
            parent,
            dY,
            isSwimming,
            onPath,
            isDiving,
            onRails,
            swimStart,
            ladder,
            state,
            below,
            x,
            y,
            z
        );
        // Overwrites the original cost even when the evaluator hands it back unchanged, so every
        // step cost the search sees comes from adjustStepCost.
        cir.setReturnValue(adjusted);
    }
}
