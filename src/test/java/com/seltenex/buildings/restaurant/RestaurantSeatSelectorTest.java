/*
 * Checks seat choice inside a restaurant and the choice between restaurants. Restaurants are cook
 * huts whose box reaches 4 blocks out, seats are location tags, and a seat counts as taken once a
 * sitting entity is on it. Rain and two config switches change the outcome.
 */
package com.seltenex.buildings.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.other.SittingEntity;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class RestaurantSeatSelectorTest {
    private final BuilderWorld world = new BuilderWorld();

    /** A restaurant at pos whose box reaches 4 blocks out. */
    private BuildingCook restaurant(BlockPos pos) {
        final BuildingCook restaurant = world.building(new BuildingCook(world.colony, pos), 1);
        // The corners span 4 blocks on each horizontal side, one below and three above the hut
        // position.
        restaurant.setCorners(pos.offset(-4, -1, -4), pos.offset(4, 3, 4));
        return restaurant;
    }

    private void sit(BlockPos pos) {
        world.level.addFreshEntity(new SittingEntity(world.level, pos));
    }

    @Test
    void guestsGetAFreeSeatIndoorsWhileItRains() {
        final BuildingCook restaurant = restaurant(BlockPos.ZERO);
        final BlockPos taken = new BlockPos(1, 0, 0);
        final BlockPos free = new BlockPos(2, 0, 0);
        // Three tagged seats: the general seat is occupied, and the indoor and outdoor seats are
        // free.
        restaurant.addLocationTag("sit", taken);
        restaurant.addLocationTag("sit_in", free);
        restaurant.addLocationTag("sit_out", new BlockPos(3, 0, 0));
        sit(taken);
        world.level.setRaining(true);

        // Repeating 10 times shows the answer is not a lucky pick: in rain only the free indoor
        // seat is offered.
        for (int i = 0; i < 10; i++) {
            assertEquals(free, restaurant.getNextSittingPosition());
        }
        sit(free);
        // Once the indoor seat is taken too, no seat is returned in rain.
        assertNull(restaurant.getNextSittingPosition());
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        // With the enhanced eating AI off, the taken general seat comes back, so neither occupancy
        // nor weather is checked.
        assertEquals(taken, restaurant.getNextSittingPosition());
    }

    @Test
    void theLeastCrowdedStaffedRestaurantIsChosen() {
        final BuildingCook near = restaurant(new BlockPos(10, 0, 0));
        final BuildingCook far = restaurant(new BlockPos(40, 0, 0));
        // This hut at x=5 is the nearest but has no worker and is never chosen.
        restaurant(new BlockPos(5, 0, 0));
        world.worker(near, new BlockPos(10, 0, 20));
        world.worker(far, new BlockPos(40, 0, 20));
        final EntityCitizen guest = world.citizen(BlockPos.ZERO);

        assertEquals(near.getPosition(), RestaurantSeatSelector.selectLeastCrowdedRestaurant(guest, BlockPos.ZERO));
        world.citizen(near.getPosition());
        world.citizen(near.getPosition());
        // Two guests count 2 × 25 = 50 blocks, so the near hut costs 10 + 50 = 60 against the far
        // hut's 40.
        assertEquals(far.getPosition(), RestaurantSeatSelector.selectLeastCrowdedRestaurant(guest, BlockPos.ZERO), "2 guests count 50 blocks");
        Host.config("citizenCommon.preorderRestaurantTable", false);
        // With table preordering off, the selector returns null.
        assertNull(RestaurantSeatSelector.selectLeastCrowdedRestaurant(guest, BlockPos.ZERO));
    }
}
