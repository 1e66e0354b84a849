// Stand-in for the colony mod's JobDeliveryman: a courier's queue of delivery and pickup requests, worked
// from the front, and the warehouse it serves.
package com.minecolonies.core.colony.jobs;

import java.util.LinkedList;
import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.colony.requestsystem.location.ILocation;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.IDeliverymanRequestable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.ai.ITickingStateAI;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class JobDeliveryman extends AbstractJob<ITickingStateAI, JobDeliveryman> {
    private final LinkedList<IToken<?>> taskQueue = new LinkedList<>();
    private int maxParallelDeliveries = 1;

    public JobDeliveryman(ICitizenData entity) {
        super(entity);
    }

    @Override
    public JobEntry getJobRegistryEntry() {
        return ModJobs.delivery;
    }

    /** The stored queue itself. */
    private LinkedList<IToken<?>> getTaskQueueFromDataStore() {
        return taskQueue;
    }

    public List<IToken<?>> getTaskQueue() {
        return List.copyOf(getTaskQueueFromDataStore());
    }

    /** Queues a request registered in the colony's request manager. */
    public void addRequest(IToken<?> token) {
        getTaskQueueFromDataStore().add(token);
    }

    /** The first queued request when it is a courier's request, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public IRequest<IDeliverymanRequestable> getCurrentTask() {
        final LinkedList<IToken<?>> queue = getTaskQueueFromDataStore();
        if (queue.isEmpty()) {
            return null;
        }
        final IRequest<?> request = getColony().getRequestManager().getRequestForToken(queue.getFirst());
        return request != null && request.getRequest() instanceof IDeliverymanRequestable ? (IRequest<IDeliverymanRequestable>) request : null;
    }

    /** Drops the current request from the queue; a successful one is also done in the colony. */
    public void finishRequest(boolean successful) {
        final LinkedList<IToken<?>> queue = getTaskQueueFromDataStore();
        if (queue.isEmpty()) {
            return;
        }
        final IToken<?> token = queue.removeFirst();
        if (successful) {
            getColony().getRequestManager().removeRequest(token);
        }
    }

    /** How many deliveries the courier carries at once. */
    public int getMaxParallelDeliveries() {
        return maxParallelDeliveries;
    }

    public void setMaxParallelDeliveries(int maxParallelDeliveries) {
        this.maxParallelDeliveries = Math.max(1, maxParallelDeliveries);
    }

    /** The colony's warehouse nearest the courier's work building (or its last position), or null. */
    @Nullable
    public IWareHouse findWareHouse() {
        final BlockPos from = getWorkBuilding() != null ? getWorkBuilding().getPosition() : getCitizen().getLastPosition();
        IWareHouse closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (final IWareHouse wareHouse : getColony().getServerBuildingManager().getWareHouses()) {
            final double distance = from == null ? 0.0 : wareHouse.getPosition().distSqr(from);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = wareHouse;
            }
        }
        return closest;
    }

    private boolean haveTasksSameSourceAndDest(Delivery requestA, Delivery requestB) {
        return sameLocation(requestA.getStart(), requestB.getStart()) && sameLocation(requestA.getTarget(), requestB.getTarget());
    }

    private static boolean sameLocation(ILocation a, ILocation b) {
        return a.getDimension().equals(b.getDimension()) && a.getInDimensionLocation().equals(b.getInDimensionLocation());
    }
}
