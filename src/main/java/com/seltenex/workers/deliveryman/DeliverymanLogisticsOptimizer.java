/*
 * Changes how a courier job plans its work when the enhanced logistics options in SelteNexConfig
 * are on, and lets it eat from the warehouse when that option is on. When its flag is off, each
 * method returns the unchanged value, returns null or does nothing. The two queue methods share
 * two lists of request tokens: the job's own task queue, reached through IJobDeliverymanAccess,
 * and the warehouse's request queue module. They move tokens from the module's list into the task
 * queue and then call markDirty on the module. The skill helper and the eating helper work on
 * their own and keep no state between calls.
 */
package com.seltenex.workers.deliveryman;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.IDeliverymanRequestable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.RestaurantMenuModule;
import com.minecolonies.core.colony.buildings.modules.WarehouseRequestQueueModule;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public final class DeliverymanLogisticsOptimizer
{
    /**
     * Lowest parallel delivery skill level the courier gets while the enhanced AI is enabled.
     */
    private static final int ENHANCED_PARALLEL_SKILL_LEVEL = 55;

    private DeliverymanLogisticsOptimizer()
    {
    }

    /**
     * Raises the level to at least the floor without lowering it: 30 becomes 55, and 70 stays 70.
     */
    public static int getEffectiveParallelDeliverySkillLevel(final int vanillaSkillLevel)
    {
        if (!SelteNexConfig.LOGISTICS.enableEnhancedDeliverymanAI.get())
        {
            return vanillaSkillLevel;
        }
        return Math.max(vanillaSkillLevel, ENHANCED_PARALLEL_SKILL_LEVEL);
    }

    /**
     * Moves matching delivery requests from the warehouse queue into the job's task queue, so one
     * trip carries several deliveries. It acts only when the task queue is not empty and the
     * warehouse has waiting requests.
     */
    public static void pullAdditionalBatchRequests(final JobDeliveryman job)
    {
        if (!SelteNexConfig.LOGISTICS.enableEnhancedDeliverymanAI.get())
        {
            return;
        }

        final List<IToken<?>> currentQueue = job.getTaskQueue();
        if (currentQueue.isEmpty())
        {
            return;
        }

        final IBuilding warehouse = job.findWareHouse();
        if (warehouse == null)
        {
            return;
        }

        final WarehouseRequestQueueModule queueModule = warehouse.getModule(BuildingModules.WAREHOUSE_REQUEST_QUEUE);
        if (queueModule == null || queueModule.getMutableRequestList().isEmpty())
        {
            return;
        }

        final IToken<?> firstToken = currentQueue.get(0);
        final IRequest<?> firstReq = job.getColony().getRequestManager().getRequestForToken(firstToken);
        if (firstReq == null)
        {
            return;
        }

        // Batching starts only when the head task is a delivery request, and only if the job
        // exposes its mutable queue.
        if (!(firstReq instanceof StandardRequests.DeliveryRequest) || !(job instanceof IJobDeliverymanAccess access))
        {
            return;
        }

        final LinkedList<IToken<?>> mutableQueue = access.selteNex$getMutableTaskQueue();
        if (mutableQueue == null)
        {
            return;
        }

        // Starts at the queue size and goes up by one with each insert, so it always equals the
        // queue's size.
        int count = mutableQueue.size();
        final List<IToken<?>> toRemove = new ArrayList<>();

        for (final IToken<?> candidateToken : queueModule.getMutableRequestList())
        {
            // The task queue is capped at 12 entries.
            if (count >= 12)
            {
                break;
            }
            // Tokens already in the task queue are skipped so that none is queued twice.
            if (mutableQueue.contains(candidateToken))
            {
                continue;
            }

            final IRequest candidateReq = job.getColony().getRequestManager().getRequestForToken(candidateToken);
            // Pickups and any other request types stay in the warehouse queue.
            if (!(candidateReq instanceof StandardRequests.DeliveryRequest))
            {
                continue;
            }

            // A candidate is taken only if some queued delivery has the same source and
            // destination. The job's own test makes that judgment.
            if (hasSameSourceAndDestinationInQueue(job, access, mutableQueue, (IRequest<? extends Delivery>) candidateReq))
            {
                // Because count equals the size, the index resolves to the end of the queue, and
                // Math.min keeps it a valid index.
                mutableQueue.add(Math.min(count, mutableQueue.size()), candidateToken);
                toRemove.add(candidateToken);
                count++;
            }
        }

        // Removal waits until after the loop because changing the module's list while iterating
        // over it would break the iteration.
        if (!toRemove.isEmpty())
        {
            queueModule.getMutableRequestList().removeAll(toRemove);
            queueModule.markDirty();
        }
    }

    /**
     * Scans the whole queue and returns true at the first delivery that matches the candidate. It
     * returns false for an empty queue or a candidate with no payload, and it skips tokens with no
     * request or with a non-Delivery payload.
     */
    private static boolean hasSameSourceAndDestinationInQueue(final JobDeliveryman job,
        final IJobDeliverymanAccess access,
        final List<IToken<?>> queue,
        final IRequest<? extends Delivery> candidateRequest)
    {
        final Delivery candidateDelivery = candidateRequest.getRequest();
        if (candidateDelivery == null)
        {
            return false;
        }

        for (final IToken<?> existingToken : queue)
        {
            final IRequest<?> existingReq = job.getColony().getRequestManager().getRequestForToken(existingToken);
            if (existingReq == null)
            {
                continue;
            }

            if (!(existingReq.getRequest() instanceof Delivery existingDelivery))
            {
                continue;
            }

            if (access.selteNex$haveTasksSameSourceAndDest(existingDelivery, candidateDelivery))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the worker's next state after a drop-off. It returns PICKUP when a pickup can be
     * chained, DUMPING when items are still carried, and null when it has no decision.
     */
    @Nullable
    public static IAIState tryChainNextPickup(final JobDeliveryman job,
        final AbstractEntityCitizen worker,
        final boolean full)
    {
        if (!SelteNexConfig.LOGISTICS.enableEnhancedDeliverymanAI.get() || full)
        {
            return null;
        }

        // Chaining needs at least two free slots, so one or zero free slots ends it.
        if (InventoryUtils.openSlotCount(worker.getInventoryCitizen()) <= 1L)
        {
            return null;
        }

        final IRequest<? extends IDeliverymanRequestable> nextQueued = job.getCurrentTask();
        if (nextQueued instanceof StandardRequests.PickupRequest)
        {
            return AIWorkerState.PICKUP;
        }

        // Only with no current task does it take the pickup request nearest the worker from the
        // warehouse queue. Distance is measured squared to the requester's location, and a tie
        // keeps the first one found.
        if (nextQueued == null && job instanceof IJobDeliverymanAccess access)
        {
            final LinkedList<IToken<?>> mutableQueue = access.selteNex$getMutableTaskQueue();
            final IBuilding warehouse = job.findWareHouse();
            if (warehouse != null && mutableQueue != null)
            {
                final WarehouseRequestQueueModule queueModule = warehouse.getModule(BuildingModules.WAREHOUSE_REQUEST_QUEUE);
                if (queueModule != null && !queueModule.getMutableRequestList().isEmpty())
                {
                    final BlockPos workerPos = worker.blockPosition();
                    IToken<?> bestPickupToken = null;
                    double bestDistSq = Double.MAX_VALUE;

                    for (final IToken<?> token : queueModule.getMutableRequestList())
                    {
                        final IRequest<?> req = job.getColony().getRequestManager().getRequestForToken(token);
                        if (req instanceof StandardRequests.PickupRequest)
                        {
                            final BlockPos targetPos = req.getRequester().getLocation().getInDimensionLocation();
                            final double distSq = workerPos.distSqr(targetPos);
                            if (distSq < bestDistSq)
                            {
                                bestDistSq = distSq;
                                bestPickupToken = token;
                            }
                        }
                    }

                    if (bestPickupToken != null)
                    {
                        // Putting the token at the front makes it the current task. Removing it
                        // from the module leaves it in only one of the two lists.
                        mutableQueue.addFirst(bestPickupToken);
                        queueModule.getMutableRequestList().remove(bestPickupToken);
                        queueModule.markDirty();
                        return AIWorkerState.PICKUP;
                    }
                }
            }
        }

        // This is reached when no pickup was chained or the current task is not a pickup. A
        // non-empty inventory still sends the worker to dump.
        if (!worker.getInventoryCitizen().isEmpty())
        {
            return AIWorkerState.DUMPING;
        }

        return null;
    }

    /**
     * Lets a courier eat food it carries or food stored in its warehouse. It returns EAT,
     * GO_TO_HUT or null, where null means no warehouse meal applies.
     */
    @Nullable
    public static EntityAIEatTask.EatingState tryEatAtWarehouse(final EntityCitizen citizen)
    {
        if (!SelteNexConfig.LOGISTICS.deliverymanEatAtWarehouse.get())
        {
            return null;
        }

        final ICitizenData citizenData = citizen.getCitizenData();
        if (citizenData == null)
        {
            return null;
        }

        if (!(citizenData.getJob() instanceof JobDeliveryman deliveryJob))
        {
            return null;
        }

        final IWareHouse warehouse = deliveryJob.findWareHouse();
        if (warehouse == null)
        {
            return null;
        }

        final RestaurantMenuModule menuModule = warehouse.getModule(BuildingModules.NETHERMINER_MENU);
        Set<ItemStorage> menu = null;
        // The menu limits choices only when the module exists and lists something, otherwise null
        // is passed.
        if (menuModule != null && !menuModule.getMenu().isEmpty())
        {
            menu = menuModule.getMenu();
        }

        int existingSlot = FoodUtils.getBestFoodForCitizen(citizen.getInventoryCitizen(), citizenData, menu);
        // If the menu-limited search finds nothing, the search is repeated without the menu.
        if (existingSlot == -1 && menu != null)
        {
            existingSlot = FoodUtils.getBestFoodForCitizen(citizen.getInventoryCitizen(), citizenData, null);
        }
        if (existingSlot != -1)
        {
            return EntityAIEatTask.EatingState.EAT;
        }

        // Warehouse stock is searched the same way: with the menu first, then without it.
        ItemStorage storageToGet = FoodUtils.checkForFoodInBuilding(citizenData, menu, warehouse);
        if (storageToGet == null && menu != null)
        {
            storageToGet = FoodUtils.checkForFoodInBuilding(citizenData, null, warehouse);
        }
        if (storageToGet == null)
        {
            return null;
        }

        // Returns GO_TO_HUT until walkToBuilding reports that the courier has arrived, and takes
        // items only after that.
        if (!EntityNavigationUtils.walkToBuilding(citizen, warehouse))
        {
            return EntityAIEatTask.EatingState.GO_TO_HUT;
        }

        // The floor of 1 keeps the divisor positive, so the quantity below stays finite.
        final double foodValue = Math.max(1, FoodUtils.getFoodValue(storageToGet.getItemStack(), citizen));
        // Takes enough to bring saturation to full (20). For example, saturation 5 and food value 6
        // give ceil(15 / 6) = 3. Saturation at or above 20 still gives 1.
        final int qty = Math.max(1, (int) Math.ceil((20.0 - citizenData.getSaturation()) / foodValue));
        // If the warehouse cannot transfer the items, the method returns null instead of EAT.
        if (InventoryUtils.transferItemStackIntoNextBestSlotInItemHandler(
            warehouse,
            storageToGet,
            qty,
            citizen.getInventoryCitizen()))
        {
            return EntityAIEatTask.EatingState.EAT;
        }
        return null;
    }
}
