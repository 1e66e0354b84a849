/*
 * Runs after the near-target path job computes its heuristic for a block position and replaces the
 * result with a shared evaluator's adjustment, based on the job's desired position.
 */
package com.seltenex.mixin.common.navigation;

import com.seltenex.common.navigation.NavigationHeuristicEvaluator;
import com.minecolonies.core.entity.pathfinding.pathjobs.PathJobMoveCloseToXNearY;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PathJobMoveCloseToXNearY.class, remap = false)
public abstract class PathJobMoveCloseToXNearYMixin
{
    @Shadow
    @Final
    public BlockPos desiredPosition;

    @Inject(method = "computeHeuristic", at = @At("RETURN"), cancellable = true)
    private void selteNex$onComputeHeuristic(int x, int y, int z, CallbackInfoReturnable<Double> cir)
    {
        // With no desired position the original heuristic is kept, so the evaluator never receives
        // a null target.
        if (this.desiredPosition != null)
        {
            cir.setReturnValue(NavigationHeuristicEvaluator.adjustHeuristic(cir.getReturnValueD(), this.desiredPosition, x, y, z));
        }
    }
}
