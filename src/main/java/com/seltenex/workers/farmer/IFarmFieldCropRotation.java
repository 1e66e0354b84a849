/*
 * Accessor contract that a mixin attaches to a MineColonies FarmField to hold per-field crop
 * rotation: the season count, the current season and day, and a duration in days and a seed stack
 * for each season index.
 */
package com.seltenex.workers.farmer;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Mixin-accessible crop rotation state for {@link com.minecolonies.core.colony.buildingextensions.FarmField}.
 */
public interface IFarmFieldCropRotation
{
    int selteNex$getSeasonCount();

    void selteNex$setSeasonCount(int seasonCount);

    int selteNex$getCurrentSeason();

    void selteNex$setCurrentSeason(int season);

    int selteNex$getCurrentDay();

    void selteNex$setCurrentDay(int day);

    int selteNex$getSeasonDuration(int season);

    void selteNex$setSeasonDuration(int season, int days);

    @NotNull
    ItemStack selteNex$getSeasonSeed(int season);

    void selteNex$setSeasonSeed(int season, @NotNull ItemStack seed);

    /** Advances the crop timeline to the given colony day. */
    void selteNex$advanceDay(int colonyDay);
}
