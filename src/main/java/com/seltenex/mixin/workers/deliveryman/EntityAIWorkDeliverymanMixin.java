/*
 * Changes the deliveryman worker AI in two places. Inside prepareDelivery, the call that reads the
 * job's parallel-delivery limit is redirected, so the limit can grow with the worker's secondary
 * skill. Inside pickup, once the second finishRequest call has run, the logistics optimizer is
 * asked for a chained pickup state. If it gives one, pickup returns it at once; otherwise the
 * original method carries on.
 */
package com.seltenex.mixin.workers.deliveryman;

import com.seltenex.workers.deliveryman.DeliverymanLogisticsOptimizer;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkDeliveryman;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the Deliveryman throughput overrides inside the live worker AI class.
 */
@Mixin(value = EntityAIWorkDeliveryman.class, remap = false)
public abstract class EntityAIWorkDeliverymanMixin extends AbstractEntityAIInteract<JobDeliveryman, BuildingDeliveryman> {

    protected EntityAIWorkDeliverymanMixin(@NotNull final JobDeliveryman job) {
        super(job);
    }

    /**
     * Binds to the target class's own cannotHoldMoreItems, whose result is passed to the optimizer
     * as the full-inventory flag when a pickup is chained.
     */
    @Shadow(remap = false)
    protected abstract boolean cannotHoldMoreItems();

    /**
     * Raises the parallel delivery cap based on the effective secondary skill level.
     *
     * @param jobInstance the Deliveryman job
     * @return the parallel delivery limit
     */
    @Redirect(
            method = "prepareDelivery",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/colony/jobs/JobDeliveryman;getMaxParallelDeliveries()I"),
            remap = false)
    private int seltenex$expandParallelDeliveryLimit(final JobDeliveryman jobInstance) {
        // Uses the worker's secondary skill, which the optimizer maps to the level that drives the
        // extra deliveries.
        final int secondarySkillLevel = this.getSecondarySkillLevel();
        final int effectiveSkill = DeliverymanLogisticsOptimizer.getEffectiveParallelDeliverySkillLevel(secondarySkillLevel);
        // Integer division makes the limit rise by one for every five effective levels: an
        // effective level of 12 gives 1 + 12 / 5 = 3. Math.max keeps the job's own limit when it
        // is larger, so the redirect never lowers it.
        return Math.max(jobInstance.getMaxParallelDeliveries(), 1 + effectiveSkill / 5);
    }

    /**
     * Reuses the living Deliveryman instance to start the next queued pickup immediately.
     *
     * @param cir current return value wrapper
     */
    @Inject(
            method = "pickup",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/colony/jobs/JobDeliveryman;finishRequest(Z)V",
                    ordinal = 1,
                    shift = At.Shift.AFTER),
            cancellable = true,
            remap = false)
    private void seltenex$chainConsecutivePickups(final CallbackInfoReturnable<IAIState> cir) {
        // Runs after the second finishRequest call in pickup (ordinal 1, shifted AFTER), so the
        // finished request has already been handed back before a new pickup is chosen.
        final IAIState chainedState = DeliverymanLogisticsOptimizer.tryChainNextPickup(this.job, this.worker,
                this.cannotHoldMoreItems());
        // A null result means no pickup was chained, so the original pickup code goes on with no
        // return value set.
        if (chainedState != null) {
            cir.setReturnValue(chainedState);
        }
    }
}
