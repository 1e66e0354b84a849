/*
 * Miner helpers read from config. One reports whether the miner work mode is GOD or FORMALIST; the
 * other multiplies block drops by the building level. Drop scaling returns the same list it was
 * given when it is disabled, when there is no building, when there are no drops, or when the level
 * is at most 1. Otherwise it builds a new list of copied stacks split to fit stack limits.
 */
package com.seltenex.workers.miner;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.BuilderAndExcavationConfig;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinerExcavationHelper
{
    private MinerExcavationHelper()
    {
    }

    public static boolean shouldBypassShaftNavigation()
    {
        final BuilderAndExcavationConfig.WorkMode mode = SelteNexConfig.BUILDER_AND_EXCAVATION.minerWorkMode.get();
        return mode == BuilderAndExcavationConfig.WorkMode.GOD || mode == BuilderAndExcavationConfig.WorkMode.FORMALIST;
    }

    @NotNull
    public static List<ItemStack> scaleMinerBlockDrops(@Nullable final AbstractBuilding building, @NotNull final List<ItemStack> drops)
    {
        if (!SelteNexConfig.BUILDER_AND_EXCAVATION.enableMinerDropMultiplier.get()
          || building == null
          || drops.isEmpty())
        {
            return drops;
        }

        // The building level is the multiplier, clamped to at least 1. At level 3, 40 cobblestone
        // becomes 120, emitted as stacks of 64 and 56.
        final int multiplier = Math.max(1, building.getBuildingLevel());
        if (multiplier <= 1)
        {
            return drops;
        }

        // Capacity assumes one stack per input, which is a lower bound when counts split across
        // several stacks.
        final List<ItemStack> scaledDrops = new ArrayList<>(drops.size() * multiplier);
        for (final ItemStack stack : drops)
        {
            // Empty stacks are left out of the scaled list.
            if (stack.isEmpty())
            {
                continue;
            }

            // Split the multiplied count into stacks no larger than the item's max stack size.
            int remaining = stack.getCount() * multiplier;
            final int maxStack = Math.max(1, stack.getMaxStackSize());
            while (remaining > 0)
            {
                final int batch = Math.min(remaining, maxStack);
                final ItemStack copy = stack.copy();
                copy.setCount(batch);
                scaledDrops.add(copy);
                remaining -= batch;
            }
        }

        return scaledDrops;
    }
}
