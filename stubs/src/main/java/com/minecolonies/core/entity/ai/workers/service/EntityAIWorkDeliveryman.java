// Stand-in for the colony mod's EntityAIWorkDeliveryman: the courier works its job's queue from the front. For
// deliveries it loads, at the first one's start, the stacks of up to its parallel limit of queued deliveries from
// there and then brings each to its target; for a pickup it empties the requester's building and dumps the items.
package com.minecolonies.core.entity.ai.workers.service;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.IDeliverymanRequestable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class EntityAIWorkDeliveryman extends AbstractEntityAIInteract<JobDeliveryman, BuildingDeliveryman> {
    public EntityAIWorkDeliveryman(JobDeliveryman job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::decide));
        registerTarget(new TickingTransition<>(AIWorkerState.PREPARE_DELIVERY, this::prepareDelivery));
        registerTarget(new TickingTransition<>(AIWorkerState.DELIVERY, this::deliver));
        registerTarget(new TickingTransition<>(AIWorkerState.PICKUP, this::pickup));
    }

    private IRequest<? extends IDeliverymanRequestable> currentTask() {
        return job.getCurrentTask();
    }

    private IAIState decide() {
        final IRequest<? extends IDeliverymanRequestable> task = currentTask();
        if (task instanceof StandardRequests.PickupRequest) {
            return AIWorkerState.PICKUP;
        }
        return task instanceof StandardRequests.DeliveryRequest ? AIWorkerState.PREPARE_DELIVERY : startWorkingAtOwnBuilding();
    }

    /** Whether no inventory slot is free. */
    protected boolean cannotHoldMoreItems() {
        return !worker.getInventoryCitizen().hasSpace();
    }

    /** At the current delivery's start, takes the stacks of the queued deliveries from there, up to the parallel limit. */
    public IAIState prepareDelivery() {
        if (!(currentTask() instanceof StandardRequests.DeliveryRequest request)) {
            return AIWorkerState.START_WORKING;
        }
        final BlockPos start = request.getRequest().getStart().getInDimensionLocation();
        if (!walkToWorkPos(start)) {
            return getState();
        }
        final IBuilding source = job.getColony().getServerBuildingManager().getBuilding(start);
        final int limit = job.getMaxParallelDeliveries();
        int loaded = 0;
        for (final IToken<?> token : job.getTaskQueue()) {
            if (loaded >= limit || cannotHoldMoreItems()
                    || !(job.getColony().getRequestManager().getRequestForToken(token) instanceof StandardRequests.DeliveryRequest queued)
                    || !queued.getRequest().getStart().getInDimensionLocation().equals(start)) {
                break;
            }
            final ItemStack stack = queued.getRequest().getStack();
            if (source != null && InventoryUtils.tryRemoveStackFromItemHandler(source.getItemHandlerCap(), stack)) {
                InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), stack.copy());
            }
            loaded++;
        }
        return AIWorkerState.DELIVERY;
    }

    /** Brings the current delivery's stack to its target; on to the next while the courier carries its stack. */
    private IAIState deliver() {
        if (!(currentTask() instanceof StandardRequests.DeliveryRequest request)) {
            return AIWorkerState.START_WORKING;
        }
        final Delivery delivery = request.getRequest();
        final BlockPos target = delivery.getTarget().getInDimensionLocation();
        if (!walkToWorkPos(target)) {
            return getState();
        }
        final IBuilding targetBuilding = job.getColony().getServerBuildingManager().getBuilding(target);
        if (targetBuilding != null && InventoryUtils.tryRemoveStackFromItemHandler(worker.getInventoryCitizen(), delivery.getStack())) {
            InventoryUtils.addItemStackToItemHandler(targetBuilding.getItemHandlerCap(), delivery.getStack().copy());
            request.addDelivery(delivery.getStack().copy());
        }
        job.finishRequest(true);
        return currentTask() instanceof StandardRequests.DeliveryRequest next
                && InventoryUtils.hasItemInItemHandler(worker.getInventoryCitizen(), stack -> ItemStack.isSameItem(stack, next.getRequest().getStack()))
                ? getState() : AIWorkerState.START_WORKING;
    }

    /** Empties the building of the current pickup into the inventory, then dumps it. */
    public IAIState pickup() {
        final IRequest<? extends IDeliverymanRequestable> task = currentTask();
        if (!(task instanceof StandardRequests.PickupRequest)) {
            return AIWorkerState.START_WORKING;
        }
        final BlockPos pos = task.getRequester().getLocation().getInDimensionLocation();
        if (!walkToWorkPos(pos)) {
            return getState();
        }
        final IBuilding source = job.getColony().getServerBuildingManager().getBuilding(pos);
        if (source == null) {
            job.finishRequest(false);
            return AIWorkerState.START_WORKING;
        }
        InventoryUtils.transferAllItemHandler(source.getItemHandlerCap(), worker.getInventoryCitizen());
        job.finishRequest(true);
        return AIWorkerState.DUMPING;
    }
}
