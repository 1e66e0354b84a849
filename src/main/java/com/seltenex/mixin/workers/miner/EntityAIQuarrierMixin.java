/*
 * Gives the structure work-mode helper the first decision on the quarrier's walk to the
 * construction site. The helper answers with a three-way Boolean: a non-null value becomes the
 * method's result and the original body is skipped, while null lets MineColonies walk the worker
 * normally. The mixin extends the target's superclass so that inherited fields such as worker and
 * building resolve.
 */
package com.seltenex.mixin.workers.miner;

import com.seltenex.workers.builder.StructureWorkModeHelper;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobQuarrier;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link StructureWorkModeHelper} take over the quarrier's walk to the construction site.
 */
@Mixin(value = EntityAIQuarrier.class, remap = false)
public abstract class EntityAIQuarrierMixin extends AbstractEntityAIStructureWithWorkOrder<JobQuarrier, BuildingMiner> {

    /**
     * This constructor exists only to satisfy the superclass constructor; a mixin class is never
     * instantiated on its own.
     */
    protected EntityAIQuarrierMixin(@NotNull final JobQuarrier job) {
        super(job);
    }

    /**
     * When the helper returns a result, it replaces MineColonies' walking.
     * Otherwise, let MineColonies handle walking normally.
     */
    @Inject(
            method = "walkToConstructionSite",
            at = @At("HEAD"),
            cancellable = true)
    private void selteNex$onWalkToConstructionSite(final BlockPos currentBlock,
            final CallbackInfoReturnable<Boolean> cir) {
        // Passing this hands over the EntityAIQuarrier instance the mixin is merged into.
        final Boolean handled = StructureWorkModeHelper.evaluateWalkToConstructionSite(this, worker, building, currentBlock);
        if (handled != null) {
            cir.setReturnValue(handled);
        }
    }
}
