/*
 * Checks how the courier batches its work. Several deliveries are loaded in one trip, and
 * warehouse-queued deliveries that share the current route join the job's task queue. Pickups
 * chain to the next queued one and then to the nearest one waiting at the warehouse. A hungry
 * courier takes food from the warehouse. The fixture places the warehouse at the start of every
 * route, a cook building 30 blocks east as a target, and a courier hut, with the courier standing
 * on the warehouse.
 */
package com.seltenex.workers.deliveryman;

import static com.seltenex.testsupport.WorkerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkDeliveryman;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CourierLogisticsTest {
    private static final BlockPos WAREHOUSE = new BlockPos(0, 64, 0);
    private static final BlockPos TARGET = new BlockPos(30, 64, 0);

    private WorkerWorld world;
    private BuildingWareHouse warehouse;
    private EntityCitizen courier;
    private JobDeliveryman job;

    @BeforeEach
    void warehouseWithACourier() {
        world = new WorkerWorld();
        warehouse = world.building(new BuildingWareHouse(world.colony, WAREHOUSE));
        world.building(new BuildingCook(world.colony, TARGET));
        final BuildingDeliveryman hut = world.building(new BuildingDeliveryman(world.colony, new BlockPos(0, 64, 10)));
        courier = world.worker(hut, WAREHOUSE.above());
        job = (JobDeliveryman) courier.getCitizenData().getJob();
    }

    private List<IToken<?>> warehouseQueue() {
        // This is the module's own list, so adding tokens here queues them at the warehouse, and
        // removals made by the job show up in it.
        return warehouse.getModule(BuildingModules.WAREHOUSE_REQUEST_QUEUE).getMutableRequestList();
    }

    @Test
    void theCourierLoadsSeveralDeliveriesAtOnce() {
        final List<Item> items = List.of(Items.BREAD, Items.APPLE, Items.STICK);
        // Slot i of the warehouse holds one of item i, and one delivery per item to the target is
        // queued in the same order.
        for (int slot = 0; slot < items.size(); slot++) {
            warehouse.getTileEntity().getInventory().insertItem(slot, new ItemStack(items.get(slot)), false);
            job.addRequest(world.delivery(WAREHOUSE, TARGET, items.get(slot)));
        }

        // A single prepareDelivery call must load all three items before the AI moves on to
        // DELIVERY.
        assertEquals(AIWorkerState.DELIVERY, new EntityAIWorkDeliveryman(job).prepareDelivery());

        for (final Item item : items) {
            assertEquals(1, count(courier.getInventoryCitizen(), item), item.toString());
        }
    }

    @Test
    void queuedWarehouseDeliveriesWithTheSameRouteJoinTheCurrentOne() {
        final IToken<?> first = world.delivery(WAREHOUSE, TARGET, Items.BREAD);
        job.addRequest(first);
        final IToken<?> sameRoute = world.delivery(WAREHOUSE, TARGET, Items.APPLE);
        // This delivery starts at the warehouse but ends at the courier hut, so its route differs.
        final IToken<?> otherTarget = world.delivery(WAREHOUSE, new BlockPos(0, 64, 10), Items.APPLE);
        final IToken<?> sameRouteToo = world.delivery(WAREHOUSE, TARGET, Items.STICK);
        warehouseQueue().addAll(List.of(sameRoute, otherTarget, sameRouteToo));

        // The call is made only for its effect of merging same-route deliveries; the returned task
        // is ignored. The merged deliveries keep their queue order after the current one.
        job.getCurrentTask();

        assertEquals(List.of(first, sameRoute, sameRouteToo), job.getTaskQueue());
        assertEquals(List.of(otherTarget), warehouseQueue());
    }

    @Test
    void aPickupIsFollowedByTheNextQueuedOneThenByTheNearestFromTheWarehouse() {
        final BlockPos first = new BlockPos(20, 64, 0);
        final BlockPos second = new BlockPos(20, 64, 20);
        // Only the first pickup site holds items: four sticks.
        world.building(new BuildingCook(world.colony, first)).getTileEntity().getInventory().insertItem(0, new ItemStack(Items.STICK, 4), false);
        world.building(new BuildingCook(world.colony, second));
        job.addRequest(world.pickup(first));
        job.addRequest(world.pickup(second));
        // Two more pickup sites wait in the warehouse queue, one 60 blocks west of the origin and
        // one 10 blocks beyond the second site.
        world.building(new BuildingCook(world.colony, new BlockPos(-60, 64, 0)));
        world.building(new BuildingCook(world.colony, new BlockPos(20, 64, 30)));
        final IToken<?> farPickup = world.pickup(new BlockPos(-60, 64, 0));
        final IToken<?> nearPickup = world.pickup(new BlockPos(20, 64, 30));
        warehouseQueue().addAll(List.of(farPickup, nearPickup));
        final EntityAIWorkDeliveryman ai = new EntityAIWorkDeliveryman(job);

        courier.setPos(20.5, 64, 1.5);
        assertEquals(AIWorkerState.PICKUP, ai.pickup());
        assertEquals(4, count(courier.getInventoryCitizen(), Items.STICK));

        courier.setPos(20.5, 64, 21.5);
        // At (20.5, 64, 21.5) the courier is about 9 blocks from (20, 64, 30) and about 83 from
        // (-60, 64, 0). So once the job's own pickups are done, the nearer site is taken from the
        // warehouse queue.
        assertEquals(AIWorkerState.PICKUP, ai.pickup());
        assertEquals(List.of(nearPickup), job.getTaskQueue());
        assertEquals(List.of(farPickup), warehouseQueue());
    }

    @Test
    void aHungryCourierTakesFoodFromTheWarehouse() {
        warehouse.getTileEntity().getInventory().insertItem(0, new ItemStack(Items.BREAD, 10), false);
        // A saturation of 5.0 makes the courier hungry. From there it takes 3 of the 10 stored
        // bread.
        courier.getCitizenData().setSaturation(5.0);

        assertEquals(EntityAIEatTask.EatingState.EAT, DeliverymanLogisticsOptimizer.tryEatAtWarehouse(courier));
        assertEquals(3, count(courier.getInventoryCitizen(), Items.BREAD), "enough to reach full saturation");

        courier.getInventoryCitizen().extractItem(0, 3, false);
        // Moved 40 blocks east of the warehouse, the courier is sent to its hut instead of eating
        // there.
        courier.setPos(40.5, 64, 0.5);
        assertEquals(EntityAIEatTask.EatingState.GO_TO_HUT, DeliverymanLogisticsOptimizer.tryEatAtWarehouse(courier));
        Host.config("logistics.deliverymanEatAtWarehouse", false);
        // With deliverymanEatAtWarehouse off, the optimizer returns no state at all.
        assertNull(DeliverymanLogisticsOptimizer.tryEatAtWarehouse(courier));
    }
}
