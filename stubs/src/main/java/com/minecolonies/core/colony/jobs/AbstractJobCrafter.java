// Stand-in for the colony mod's AbstractJobCrafter: a job working through a queue of crafting requests, with
// the count crafted of the current one.
package com.minecolonies.core.colony.jobs;

import java.util.LinkedList;
import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.AbstractCrafting;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractJobCrafter<AI, J extends AbstractJobCrafter<AI, J>> extends AbstractJob<AI, J> {
    private final LinkedList<IToken<?>> taskQueue = new LinkedList<>();
    private int craftCounter;
    private int maxCraftingCount;

    protected AbstractJobCrafter(ICitizenData entity) {
        super(entity);
    }

    public List<IToken<?>> getTaskQueue() {
        return List.copyOf(taskQueue);
    }

    /** Queues a crafting request registered in the colony's request manager. */
    public void addRequest(IToken<?> token) {
        taskQueue.add(token);
    }

    /** The first queued request when it is a crafting request, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public IRequest<? extends AbstractCrafting> getCurrentTask() {
        if (taskQueue.isEmpty()) {
            return null;
        }
        final IRequest<?> request = getColony().getRequestManager().getRequestForToken(taskQueue.getFirst());
        return request != null && request.getRequest() instanceof AbstractCrafting ? (IRequest<? extends AbstractCrafting>) request : null;
    }

    /** Drops the current request from the queue; a successful one is also done in the colony. */
    public void finishRequest(boolean successful) {
        if (taskQueue.isEmpty()) {
            return;
        }
        final IToken<?> token = taskQueue.removeFirst();
        if (successful) {
            getColony().getRequestManager().removeRequest(token);
        }
        craftCounter = 0;
        maxCraftingCount = 0;
    }

    public int getCraftCounter() {
        return craftCounter;
    }

    public void setCraftCounter(int craftCounter) {
        this.craftCounter = craftCounter;
    }

    public int getMaxCraftingCount() {
        return maxCraftingCount;
    }

    public void setMaxCraftingCount(int maxCraftingCount) {
        this.maxCraftingCount = maxCraftingCount;
    }
}
