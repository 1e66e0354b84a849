/*
 * Checks how the restaurant cook finds and serves hungry citizens and players. Customers are
 * collected by checkForImportantJobs, and the nearest is served first. A customer the cook cannot
 * reach is bypassed and later dropped. Each served customer receives two bread from the cook's 20.
 * Every test starts from the same fixture, a level 1 restaurant with bread on its menu, then
 * either ticks the level or calls the AI's steps directly. Configuration switches cover food level
 * rules and serving players.
 */
package com.seltenex.workers.cook;

import static com.seltenex.testsupport.WorkerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkCook;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RestaurantCookTest {
    private WorkerWorld world;
    private BuildingCook restaurant;
    private EntityCitizen cook;
    private EntityAIWorkCook ai;

    @BeforeEach
    void restaurantWithACookHoldingBread() {
        world = new WorkerWorld();
        restaurant = world.building(new BuildingCook(world.colony, new BlockPos(0, 64, 0)));
        restaurant.setBuildingLevel(1);
        // The corners bound the restaurant from y 64 to 67, which is the floor the seated-customer
        // test goes below.
        restaurant.setCorners(new BlockPos(-10, 64, -10), new BlockPos(10, 67, 10));
        restaurant.getModule(BuildingModules.RESTAURANT_MENU).addMenuItem(new ItemStorage(Items.BREAD));
        cook = world.worker(restaurant, new BlockPos(0, 64, 0));
        cook.getInventoryCitizen().insertItem(0, new ItemStack(Items.BREAD, 20), false);
        ai = new EntityAIWorkCook((JobCook) cook.getCitizenData().getJob());
    }

    private EntityCitizen hungry(int x, int z) {
        final EntityCitizen customer = world.citizen(new BlockPos(x, 64, z));
        // A saturation of 5.0 marks these citizens as hungry. Citizens made with world.citizen
        // alone, such as the sated one below, are not served.
        customer.getCitizenData().setSaturation(5.0);
        return customer;
    }

    private static int bread(EntityCitizen citizen) {
        return count(citizen.getInventoryCitizen(), Items.BREAD);
    }

    @Test
    void hungryCustomersAreCollectedAndTheNearestIsServedFirst() {
        // Far is created first, so a scan in creation order meets it first. Near is 6 blocks away,
        // against far's 9.
        final EntityCitizen far = hungry(9, 0);
        final EntityCitizen near = hungry(0, 6);
        final EntityCitizen sated = world.citizen(new BlockPos(0, 64, -6));
        // This customer already carries one bread, a menu item, so it is never served and keeps
        // exactly that one.
        final EntityCitizen fed = hungry(-6, 0);
        fed.getInventoryCitizen().insertItem(0, new ItemStack(Items.BREAD, 1), false);

        // Both loops stop as soon as the awaited customer has bread, with 40 ticks as a bound.
        for (int tick = 0; tick < 40 && bread(near) == 0; tick++) {
            world.level.tick();
        }
        assertEquals(2, bread(near));
        assertEquals(0, bread(far), "the farther customer waits although the scan met it first");
        for (int tick = 0; tick < 40 && bread(far) == 0; tick++) {
            world.level.tick();
        }
        assertEquals(2, bread(far));
        assertEquals(0, bread(sated));
        assertEquals(1, bread(fed));
    }

    @Test
    void anUnreachableCustomerIsDeprioritizedThenDropped() {
        // The level does not tick, so the cook never gets closer to anyone.
        final EntityCitizen near = hungry(0, 6);
        final EntityCitizen far = hungry(9, 0);
        assertEquals(AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN, ai.checkForImportantJobs());
        ai.serveFoodToCitizen();
        assertEquals(near.blockPosition(), cook.getNavigation().getTargetPos());
        // After the first call sets the path to the near customer, six more calls without progress
        // move it behind the far one.
        for (int call = 0; call < 6; call++) {
            ai.serveFoodToCitizen();
        }
        assertEquals(far.blockPosition(), cook.getNavigation().getTargetPos(), "six stalls bypass the head");

        IAIState state = ai.getState();
        // Up to 40 further calls are allowed for both customers to be bypassed a second time.
        for (int call = 0; call < 40 && state != AIWorkerState.START_WORKING; call++) {
            state = ai.serveFoodToCitizen();
        }
        assertEquals(AIWorkerState.START_WORKING, state, "a second bypass round drops each customer");
        assertEquals(AIWorkerState.START_WORKING, ai.serveFoodToCitizen(), "dropped customers are not collected again");
        assertEquals(0, bread(near) + bread(far));
    }

    @Test
    void aSeatedCustomerWhoseFeetAreBelowTheFloorCountsAsInside() {
        final EntityCitizen seated = hungry(2, 0);
        // Feet at y 63.5 lie below the restaurant's lower corner at y 64. The customer also rides
        // an entity placed at the same spot.
        seated.setPos(2.5, 63.5, 0.5);
        final ItemEntity chair = new ItemEntity(world.level, 2.5, 63.5, 0.5, new ItemStack(Items.OAK_PLANKS));
        seated.startRiding(chair);

        ai.checkForImportantJobs();
        ai.serveFoodToCitizen();

        assertEquals(2, bread(seated));
    }

    @Test
    void theCookServesWithoutWalkingWhenClose() {
        final EntityCitizen customer = hungry(4, 0);

        ai.checkForImportantJobs();
        // The customer is 4 blocks from the cook, so serving sets no path and the navigation
        // target stays null.
        ai.serveFoodToCitizen();

        assertEquals(2, bread(customer));
        assertEquals(null, cook.getNavigation().getTargetPos());
    }

    @Test
    void onlyMenuFoodInTheCustomersOwnInventoryCounts() {
        final EntityCitizen customer = hungry(2, 0);
        // Apples are not on the menu, so holding three of them does not count as already fed.
        customer.getInventoryCitizen().insertItem(0, new ItemStack(Items.APPLE, 3), false);

        assertEquals(AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN, ai.checkForImportantJobs());
        ai.serveFoodToCitizen();

        assertEquals(2, bread(customer));
    }

    @Test
    void canEatFollowsTheCustomersHomeAndTheDumpThresholdRisesWhileCustomersWait() {
        final EntityCitizen customer = hungry(9, 0);
        assertTrue(ai.canEat(new ItemStack(Items.APPLE), customer), "off-menu food the customer may eat");
        // A level 3 cook building at (40, 64, 0) serves only as the customer's home here. Clearing
        // the home afterwards keeps the later steps free of it.
        final BuildingCook home = world.building(new BuildingCook(world.colony, new BlockPos(40, 64, 0)));
        home.setBuildingLevel(3);
        customer.getCitizenData().setHomeBuilding(home);
        // With ignoreFoodLevelRequirements off, the home's level decides which food the customer
        // may eat.
        Host.config("citizenCommon.ignoreFoodLevelRequirements", false);
        assertFalse(ai.canEat(new ItemStack(Items.BREAD), customer), "plain food is below a level 3 home");
        customer.getCitizenData().setHomeBuilding(null);

        // With no customers waiting, the cook dumps after every action. Once checkForImportantJobs
        // has collected the waiting customer, the threshold is 64, until every slot holds a stick.
        assertEquals(1, ai.getActionsDoneUntilDumping());
        ai.checkForImportantJobs();
        assertEquals(64, ai.getActionsDoneUntilDumping());
        for (int slot = 0; slot < cook.getInventoryCitizen().getSlots(); slot++) {
            cook.getInventoryCitizen().insertItem(slot, new ItemStack(Items.STICK), false);
        }
        assertEquals(1, ai.getActionsDoneUntilDumping(), "a full inventory dumps after every action");
    }

    @Test
    void thePlayerQueueIsEmptiedWhenServingPlayersIsOff() {
        // The player stands 2 blocks from the cook, inside the restaurant, and holds no food.
        final ServerPlayer player = new ServerPlayer(world.level, "Guest");
        player.setPos(2.5, 64, 0.5);
        world.level.addFreshEntity(player);
        final InvWrapper playerInventory = new InvWrapper(player.getInventory());

        Host.config("citizenCommon.serveHungryPlayersInRestaurant", false);
        ai.checkForImportantJobs();
        ai.serveFoodToCitizen();
        assertEquals(0, count(playerInventory, Items.BREAD));

        // Turning player serving back on and collecting again serves the usual 2 bread.
        Host.config("citizenCommon.serveHungryPlayersInRestaurant", true);
        ai.checkForImportantJobs();
        ai.serveFoodToCitizen();
        assertEquals(2, count(playerInventory, Items.BREAD));
    }
}
