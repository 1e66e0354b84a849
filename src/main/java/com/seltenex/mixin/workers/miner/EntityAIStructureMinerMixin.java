/*
 * Adds two hooks at the head of methods in the miner AI. The walk to the construction site uses
 * the same three-way helper as the quarrier: a non-null answer replaces the return value and skips
 * the original body, and null falls through. The walk to the ladder is skipped with a true result
 * whenever the excavation helper says shaft navigation should be bypassed. That check takes no
 * arguments, so it depends only on the helper's own state.
 */
package com.seltenex.mixin.workers.miner;

import com.seltenex.workers.builder.StructureWorkModeHelper;
import com.seltenex.workers.miner.MinerExcavationHelper;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobMiner;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIStructureWithWorkOrder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIStructureMiner.class, remap = false)
public abstract class EntityAIStructureMinerMixin extends AbstractEntityAIStructureWithWorkOrder<JobMiner, BuildingMiner> {

    /**
     * This constructor exists only for the superclass; a mixin class is never instantiated itself.
     */
    protected EntityAIStructureMinerMixin(@NotNull final JobMiner job) {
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
        // The result is a boxed Boolean so that null can mean "no decision", separate from true
        // and false.
        final Boolean handled = StructureWorkModeHelper.evaluateWalkToConstructionSite(this, worker, building, currentBlock);
        if (handled != null) {
            cir.setReturnValue(handled);
        }
    }

    /**
     * Skips the walk to the ladder when the helper says shaft navigation should be bypassed.
     */
    @Inject(
            method = "walkToLadder",
            at = @At("HEAD"),
            cancellable = true)
    private void selteNex$onWalkToLadder(final CallbackInfoReturnable<Boolean> cir) {
        if (MinerExcavationHelper.shouldBypassShaftNavigation()) {
            // Returning true reports the ladder as reached, so the miner carries on without
            // walking to it.
            cir.setReturnValue(true);
        }
    }
}
