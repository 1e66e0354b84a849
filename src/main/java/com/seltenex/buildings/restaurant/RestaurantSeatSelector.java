/*
 * Picks where a hungry citizen eats: one method chooses among restaurants by distance and
 * crowding, and the other chooses a free seat inside the chosen restaurant. Both return null when
 * nothing qualifies, leaving the caller to fall back.
 */
package com.seltenex.buildings.restaurant;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.api.util.MathUtils;
import com.minecolonies.api.util.WorldUtil;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.other.SittingEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RestaurantSeatSelector
{
    /**
     * Each citizen already inside a restaurant counts as 25 blocks of extra distance when
     * restaurants are compared.
     */
    private static final double CROWD_PENALTY_BLOCKS_PER_CUSTOMER = 25.0;

    private RestaurantSeatSelector()
    {
    }

    /**
     * Finds a currently free sitting location among the "sit" and "sit_in" tags, plus "sit_out" when it is not raining,
     * starting the search at a random candidate.
     */
    @Nullable
    public static BlockPos findAvailableSittingPosition(@NotNull final BuildingCook restaurant)
    {
        final IColony colony = restaurant.getColony();
        if (colony == null || colony.getWorld() == null)
        {
            return null;
        }

        final Level world = colony.getWorld();
        // A position listed under more than one tag appears more than once here, which raises its
        // chance of being picked first.
        final List<BlockPos> candidates = new ArrayList<>();
        candidates.addAll(restaurant.getLocationsFromTag("sit"));
        candidates.addAll(restaurant.getLocationsFromTag("sit_in"));
        // Outdoor seats are left out while it rains.
        if (!world.isRaining())
        {
            candidates.addAll(restaurant.getLocationsFromTag("sit_out"));
        }

        if (candidates.isEmpty())
        {
            return null;
        }

        final int size = candidates.size();
        // A random start spreads customers across seats; the modulo wraps the scan, so with 5
        // candidates and start 3 the order checked is 3, 4, 0, 1, 2.
        final int startIndex = MathUtils.RANDOM.nextInt(size);
        for (int offset = 0; offset < size; offset++)
        {
            final BlockPos pos = candidates.get((startIndex + offset) % size);
            if (!SittingEntity.isSittingPosOccupied(pos, world))
            {
                return pos;
            }
        }

        return null;
    }

    /**
     * Picks the restaurant with the lowest distance plus crowd penalty, preferring staffed restaurants over unstaffed ones.
     */
    @Nullable
    public static BlockPos selectLeastCrowdedRestaurant(@NotNull final EntityCitizen citizen, @NotNull final BlockPos searchFrom)
    {
        // When table preordering is off, null tells the caller to use its own restaurant choice.
        if (!SelteNexConfig.CITIZEN_COMMON.preorderRestaurantTable.get())
        {
            return null;
        }

        final IColony colony = citizen.getCitizenData() != null ? citizen.getCitizenData().getColony() : null;
        if (colony == null || colony.getServerBuildingManager() == null || colony.getWorld() == null)
        {
            return null;
        }

        final Level world = colony.getWorld();
        BlockPos bestStaffedPos = null;
        double bestStaffedScore = Double.MAX_VALUE;

        BlockPos bestUnstaffedPos = null;
        double bestUnstaffedScore = Double.MAX_VALUE;

        for (final IBuilding building : colony.getServerBuildingManager().getBuildings().values())
        {
            // Restaurants at level 0, not yet built, are skipped.
            if (!(building instanceof BuildingCook cookBuilding) || cookBuilding.getBuildingLevel() <= 0)
            {
                continue;
            }

            final double dist = BlockPosUtil.dist(searchFrom, cookBuilding.getPosition());
            final int occupants = WorldUtil.getEntitiesWithinBuilding(world, EntityCitizen.class, cookBuilding, null).size();
            // Example: one restaurant 40 blocks away with 2 citizens inside scores 90, while an
            // empty one 70 blocks away scores 70 and is chosen.
            final double score = dist + (occupants * CROWD_PENALTY_BLOCKS_PER_CUSTOMER);

            // A restaurant counts as staffed only when its cook work module exists and has a
            // citizen assigned.
            final boolean staffed = cookBuilding.getModule(BuildingModules.COOK_WORK) != null
                && cookBuilding.getModule(BuildingModules.COOK_WORK).hasAssignedCitizen();

            if (staffed)
            {
                // The strict comparison keeps the first restaurant seen on a tie, in the order the
                // building map returns them.
                if (score < bestStaffedScore)
                {
                    bestStaffedScore = score;
                    bestStaffedPos = cookBuilding.getPosition();
                }
            }
            else if (score < bestUnstaffedScore)
            {
                bestUnstaffedScore = score;
                bestUnstaffedPos = cookBuilding.getPosition();
            }
        }

        // Any staffed restaurant wins over every unstaffed one whatever their scores; the
        // unstaffed best is used only when no staffed one exists.
        return bestStaffedPos != null ? bestStaffedPos : bestUnstaffedPos;
    }
}
