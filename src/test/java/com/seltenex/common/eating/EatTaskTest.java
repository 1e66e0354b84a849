/*
 * Drives hungry citizens through the eating state machine in a simulated colony and checks where
 * they sit, walk and stop. Each test builds restaurants or a warehouse, makes a citizen hungry
 * with the helper below, then ticks the world until a named state is reached within a tick budget.
 * Most tests then turn the enhanced eating setting off partway through and assert the contrasting
 * outcome on a second citizen or the same one. The order of steps therefore matters: the first
 * half of a test runs before the setting changes.
 */
package com.seltenex.common.eating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.CitizenLifeWorld;
import com.seltenex.testsupport.Host;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask.EatingState;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EatTaskTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own world and
     * citizens.
     */
    private final CitizenLifeWorld world = new CitizenLifeWorld();

    /**
     * Saturation 5.0 is low enough for the eat task to act. The task object is not kept: the later
     * getCitizenAI state checks rely on its constructor attaching it to the citizen.
     */
    private EntityCitizen hungry(BlockPos pos) {
        final EntityCitizen citizen = world.citizen(pos);
        citizen.getCitizenData().setSaturation(5.0);
        new EntityAIEatTask(citizen);
        return citizen;
    }

    /**
     * Registers a level 1 cook building and tags one seat as "sit". A waiting guest rides that
     * seat, which the isPassenger checks observe.
     */
    private BuildingCook restaurant(BlockPos pos, BlockPos seat) {
        final BuildingCook restaurant = world.building(new BuildingCook(world.colony, pos), 1);
        restaurant.addLocationTag("sit", seat);
        return restaurant;
    }

    @Test
    void aServedGuestGetsUpFromItsChairAfterTheMeal() {
        // The seat is one block east of the building and the guest starts ten blocks away, with 40
        // ticks to sit down and start waiting.
        restaurant(new BlockPos(10, 64, 0), new BlockPos(11, 64, 0));
        final EntityCitizen guest = hungry(new BlockPos(0, 64, 0));
        assertTrue(world.tickUntil(guest, EatingState.WAIT_FOR_FOOD, 40));
        assertTrue(guest.isPassenger());

        // Bread in slot 0 is what the seated guest eats; within 3 ticks it must be idle and off
        // the chair.
        guest.getInventoryCitizen().insertItem(0, new ItemStack(Items.BREAD), false);
        assertTrue(world.tickUntil(guest, CitizenAIState.IDLE, 3));
        assertFalse(guest.isPassenger());

        // With the enhanced setting off, a second guest starting four blocks south is expected to
        // stay seated after the same meal.
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        final EntityCitizen other = hungry(new BlockPos(0, 64, 4));
        assertTrue(world.tickUntil(other, EatingState.WAIT_FOR_FOOD, 40));
        other.getInventoryCitizen().insertItem(0, new ItemStack(Items.BREAD), false);
        assertTrue(world.tickUntil(other, CitizenAIState.IDLE, 3));
        assertTrue(other.isPassenger(), "the host leaves it seated");
    }

    @Test
    void aWalkingGuestStopsOnceFedOrHoldingFood() {
        // The restaurant is 30 blocks away, so both guests are still walking when their state is
        // changed.
        restaurant(new BlockPos(30, 64, 0), new BlockPos(31, 64, 0));
        final EntityCitizen fed = hungry(new BlockPos(0, 64, 0));
        final EntityCitizen holding = hungry(new BlockPos(0, 64, 2));
        assertTrue(world.tickUntil(holding, EatingState.GO_TO_EAT_POS, 5));

        // One tick after this, the guest raised to saturation 20 must be DONE with justAte set,
        // and the guest given bread in hand must switch straight to EAT.
        fed.getCitizenData().setSaturation(20.0);
        holding.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        world.tick(1);
        assertEquals(EatingState.DONE, fed.getCitizenAI().getState());
        assertTrue(fed.getCitizenData().justAte());
        assertEquals(EatingState.EAT, holding.getCitizenAI().getState());

        // With the setting off, a walking guest made full keeps walking to its eating position.
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        final EntityCitizen walking = hungry(new BlockPos(0, 64, 4));
        assertTrue(world.tickUntil(walking, EatingState.GO_TO_EAT_POS, 5));
        walking.getCitizenData().setSaturation(20.0);
        world.tick(1);
        assertEquals(EatingState.GO_TO_EAT_POS, walking.getCitizenAI().getState());
    }

    @Test
    void aWaitingGuestStopsOnceFed() {
        restaurant(new BlockPos(10, 64, 0), new BlockPos(11, 64, 0));
        final EntityCitizen guest = hungry(new BlockPos(0, 64, 0));
        assertTrue(world.tickUntil(guest, EatingState.WAIT_FOR_FOOD, 40));

        // Full saturation while seated ends the wait on the very next tick.
        guest.getCitizenData().setSaturation(20.0);
        world.tick(1);
        assertEquals(EatingState.DONE, guest.getCitizenAI().getState());
        assertTrue(guest.getCitizenData().justAte());
    }

    @Test
    void aWaitingGuestKeepsItsRestaurantThoughAnotherIsNearer() {
        // Untagged building at x=20. The guest will wait at the seat x=16, which is 4 blocks from
        // it but 36 from the restaurant at x=-20 that owns the seat.
        world.building(new BuildingCook(world.colony, new BlockPos(20, 64, 0)), 1);
        restaurant(new BlockPos(-20, 64, 0), new BlockPos(16, 64, 0));
        final EntityCitizen guest = hungry(new BlockPos(-15, 64, 0));
        assertTrue(world.tickUntil(guest, EatingState.WAIT_FOR_FOOD, 60));

        // Five more ticks leave it waiting. Once the setting is off, a single tick sends it back
        // to GO_TO_EAT_POS.
        world.tick(5);
        assertEquals(EatingState.WAIT_FOR_FOOD, guest.getCitizenAI().getState());
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        world.tick(1);
        assertEquals(EatingState.GO_TO_EAT_POS, guest.getCitizenAI().getState());
    }

    @Test
    void theGuestGoesToTheLeastCrowdedRestaurant() {
        final BuildingCook near = world.building(new BuildingCook(world.colony, new BlockPos(10, 64, 0)), 1);
        // The corners span x 6 to 14 and z -4 to 4, which hold the three citizens placed at x=10,
        // z 0 to 2.
        near.setCorners(new BlockPos(6, 63, -4), new BlockPos(14, 67, 4));
        for (int i = 0; i < 3; i++) {
            world.citizen(new BlockPos(10, 64, i));
        }
        final BuildingCook far = world.building(new BuildingCook(world.colony, new BlockPos(40, 64, 0)), 1);
        final EntityCitizen guest = hungry(new BlockPos(0, 64, 0));

        // The guest at the origin is 10 blocks from near and 40 from far. Per the message, 3
        // guests weigh as 75 blocks, so near scores 10 + 75 = 85 and far wins.
        assertTrue(world.tickUntil(guest, EatingState.WAIT_FOR_FOOD, 60));
        assertTrue(guest.blockPosition().distSqr(far.getPosition()) <= 1, "3 guests count 75 blocks");
    }

    @Test
    void aHungryCourierEatsAtTheWarehouse() {
        // The warehouse holds 16 bread. The courier belongs to the delivery hut at (0, 64, 10),
        // yet is expected to eat at the warehouse.
        final BuildingWareHouse warehouse = world.building(new BuildingWareHouse(world.colony, new BlockPos(20, 64, 0)), 1);
        warehouse.getTileEntity().getInventory().insertItem(0, new ItemStack(Items.BREAD, 16), false);
        final BuildingDeliveryman hut = world.building(new BuildingDeliveryman(world.colony, new BlockPos(0, 64, 10)), 1);
        final EntityCitizen courier = hungry(new BlockPos(0, 64, 0));
        hut.getFirstModuleOccurance(WorkerBuildingModule.class).assignCitizen(courier.getCitizenData());

        assertTrue(world.tickUntil(courier, EatingState.EAT, 40));
        // A squared distance of at most 9 means within 3 blocks of the warehouse position.
        assertTrue(courier.blockPosition().distSqr(warehouse.getPosition()) <= 9);
        assertTrue(world.tickUntil(courier, CitizenAIState.IDLE, 20));
        // 20.0 is the saturation expected once the courier has eaten to full.
        assertEquals(20.0, courier.getCitizenData().getSaturation(), "full");
    }
}
