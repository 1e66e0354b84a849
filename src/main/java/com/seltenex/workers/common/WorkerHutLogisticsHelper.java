/*
 * Helpers that look up which of a building's chests holds an item matching a predicate.
 * resolvePickupPosition returns where a worker should go to collect it, and
 * isBuildingDepletedOfItem reports when no chest holds it.
 */
package com.seltenex.workers.common;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.tileentities.AbstractTileEntityColonyBuilding;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Shared worker-hut retrieval helpers.
 */
public final class WorkerHutLogisticsHelper
{
    private WorkerHutLogisticsHelper()
    {
    }

    @Nullable
    public static BlockPos resolvePickupPosition(@Nullable final AbstractTileEntityColonyBuilding buildingTileEntity,
                                                 final Predicate<ItemStack> itemPredicate)
    {
        if (buildingTileEntity == null)
        {
            return null;
        }

        final BlockPos chestPos = buildingTileEntity.getPositionOfChestWithItemStack(itemPredicate);
        if (chestPos == null)
        {
            return null;
        }

        // With this flag on, workers go to the hut block instead of the chest, but only after a
        // chest holding the item was found.
        if (SelteNexConfig.LOGISTICS.pickMaterialsAtHutBlock.get())
        {
            return buildingTileEntity.getPosition();
        }

        return chestPos;
    }

    /**
     * Null inputs count as not depleted. Only the predicate is checked, so the integer in the
     * tuple plays no part and any single matching stack means not depleted.
     */
    public static boolean isBuildingDepletedOfItem(@Nullable final AbstractBuilding building,
                                                   @Nullable final Tuple<Predicate<ItemStack>, Integer> needsCurrently)
    {
        if (building == null || needsCurrently == null || needsCurrently.getA() == null)
        {
            return false;
        }

        final AbstractTileEntityColonyBuilding tileEntity = building.getTileEntity();
        if (tileEntity == null)
        {
            return false;
        }

        return tileEntity.getPositionOfChestWithItemStack(needsCurrently.getA()) == null;
    }
}
