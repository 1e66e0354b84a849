/*
 * Lets a shared evaluator rewrite both the heuristic and the end-node score of the
 * move-to-location path job, each measured against the job's destination. Both hooks run at method
 * return and always replace the original value with the evaluator's result. Node ordering during
 * the search and the choice of final node therefore both rest on the evaluator.
 */
package com.seltenex.mixin.common.navigation;

import com.seltenex.common.navigation.NavigationHeuristicEvaluator;
import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.pathjobs.PathJobMoveToLocation;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PathJobMoveToLocation.class, remap = false)
public abstract class PathJobMoveToLocationMixin
{
    @Shadow
    @Final
    protected @NotNull BlockPos destination;

    @Inject(method = "computeHeuristic", at = @At("RETURN"), cancellable = true)
    private void selteNex$onComputeHeuristic(int x, int y, int z, CallbackInfoReturnable<Double> cir)
    {
        // The destination is passed without a null check, relying on the field's not-null
        // contract.
        cir.setReturnValue(NavigationHeuristicEvaluator.adjustHeuristic(cir.getReturnValueD(), this.destination, x, y, z));
    }

    @Inject(method = "getEndNodeScore", at = @At("RETURN"), cancellable = true)
    private void selteNex$onGetEndNodeScore(@NotNull MNode node, CallbackInfoReturnable<Double> cir)
    {
        // The evaluator receives the original score together with the whole candidate node rather
        // than only its coordinates.
        cir.setReturnValue(NavigationHeuristicEvaluator.adjustEndNodeScore(cir.getReturnValueD(), this.destination, node));
    }
}
