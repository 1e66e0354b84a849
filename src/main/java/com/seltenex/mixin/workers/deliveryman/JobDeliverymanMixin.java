/*
 * Adds access and throughput hooks to the deliveryman job. It implements IJobDeliverymanAccess by
 * passing calls through to two private methods of the job, which are reached through Shadow
 * bindings. Whenever getCurrentTask returns a task, the hook asks the logistics optimizer to pull
 * in more batched requests. getMaxParallelDeliveries is raised by the same
 * five-levels-per-delivery formula the worker AI uses.
 */
package com.seltenex.mixin.workers.deliveryman;

import com.seltenex.workers.deliveryman.DeliverymanLogisticsOptimizer;
import com.seltenex.workers.deliveryman.IJobDeliverymanAccess;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.IDeliverymanRequestable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.core.colony.jobs.JobDeliveryman;

import java.util.LinkedList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Exposes Deliveryman task queue helpers and adds throughput hooks.
 */
@Mixin(value = JobDeliveryman.class, remap = false)
public abstract class JobDeliverymanMixin implements IJobDeliverymanAccess {

    /**
     * Shadow binding to the job's private task-queue getter, which the public accessor below
     * exposes to the optimizer.
     */
    @Shadow(remap = false)
    private LinkedList<IToken<?>> getTaskQueueFromDataStore() {
        return null;
    }

    @Shadow(remap = false)
    private boolean haveTasksSameSourceAndDest(final Delivery requestA, final Delivery requestB) {
        return false;
    }

    /**
     * Returns the job's live queue object rather than a copy, so the optimizer's changes act on
     * the job's real task order.
     */
    @Override
    public LinkedList<IToken<?>> selteNex$getMutableTaskQueue() {
        return this.getTaskQueueFromDataStore();
    }

    @Override
    public boolean selteNex$haveTasksSameSourceAndDest(final Delivery requestA, final Delivery requestB) {
        return this.haveTasksSameSourceAndDest(requestA, requestB);
    }

    /**
     * Pulls additional batch requests once a current task is returned.
     *
     * @param cir current return value wrapper
     */
    @Inject(method = "getCurrentTask", at = @At("RETURN"), remap = false)
    private void seltenex$batchAdditionalWarehouseRequests(
            final CallbackInfoReturnable<IRequest<IDeliverymanRequestable>> cir) {
        // Runs only when a current task exists; a null return leaves the queue as it is.
        if (cir.getReturnValue() != null) {
            // The cast through Object is needed because the mixin class is not, at compile time, a
            // subtype of JobDeliveryman.
            final JobDeliveryman self = (JobDeliveryman) (Object) this;
            DeliverymanLogisticsOptimizer.pullAdditionalBatchRequests(self);
        }
    }

    /**
     * Raises the parallel delivery limit when the effective skill level is positive.
     *
     * @param cir current return value wrapper
     */
    @Inject(method = "getMaxParallelDeliveries", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private void seltenex$expandMaxParallelDeliveries(final CallbackInfoReturnable<Integer> cir) {
        // Called with a base level of 0, so any raise here comes only from how the optimizer maps
        // a zero level. require = 0 lets loading go on without error if the target method cannot
        // be found.
        final int effectiveSkill = DeliverymanLogisticsOptimizer.getEffectiveParallelDeliverySkillLevel(0);
        if (effectiveSkill > 0) {
            // With an original limit of 1 and an effective level of 10, Math.max(1, 1 + 10 / 5)
            // gives 3. When the effective level is 0 or less, the original value is kept.
            cir.setReturnValue(Math.max(cir.getReturnValue(), 1 + effectiveSkill / 5));
        }
    }

}
