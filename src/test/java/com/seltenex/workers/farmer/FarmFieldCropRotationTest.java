/*
 * Checks crop rotation on a farm field reached through the IFarmFieldCropRotation cast: each
 * season has a seed and a length in days, and advanceDay moves the current season on and swaps the
 * field's seed once enough days have passed. The same state is then saved to NBT, loaded into a
 * fresh field, written to a network buffer and read into a third field, so only data that survives
 * both paths reaches the final asserts.
 */
package com.seltenex.workers.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.colony.buildingextensions.registry.BuildingExtensionRegistries;
import com.minecolonies.core.colony.buildingextensions.FarmField;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FarmFieldCropRotationTest {
    private static FarmField field() {
        return new FarmField(BuildingExtensionRegistries.farmField, new BlockPos(5, 64, 5));
    }

    @Test
    void eachSeasonPlantsItsSeedAndTheStateTravelsInNbtAndBuffers() {
        // Created only for the setup it performs; the instance itself is never used.
        new WorkerWorld();
        final FarmField field = field();
        field.setSeed(new ItemStack(Items.WHEAT_SEEDS));
        final IFarmFieldCropRotation rotation = (IFarmFieldCropRotation) field;
        rotation.selteNex$setSeasonCount(3);
        assertEquals(Items.WHEAT_SEEDS, field.getSeed().getItem());
        assertEquals(Items.WHEAT_SEEDS, rotation.selteNex$getSeasonSeed(1).getItem(), "the field's own seed opens season 1");
        // The stack of 5 is stored, but only its item is compared later.
        rotation.selteNex$setSeasonSeed(2, new ItemStack(Items.MELON_SEEDS, 5));
        rotation.selteNex$setSeasonSeed(3, new ItemStack(Items.PUMPKIN_SEEDS));
        rotation.selteNex$setSeasonDuration(1, 2);
        rotation.selteNex$setSeasonDuration(2, 1);
        rotation.selteNex$setSeasonDuration(3, 1);

        rotation.selteNex$advanceDay(10);
        // Day 10 to day 12 is two days, the full length of season 1, so season 2 begins.
        rotation.selteNex$advanceDay(12);
        assertEquals(2, rotation.selteNex$getCurrentSeason());
        assertEquals(Items.MELON_SEEDS, field.getSeed().getItem());
        rotation.selteNex$advanceDay(14);
        assertEquals(Items.WHEAT_SEEDS, field.getSeed().getItem(), "two days past season 2 wrap to season 1");

        final CompoundTag tag = field.serializeNBT(RegistryAccess.BUILT_IN);
        assertEquals(14, tag.getInt("AC_LastDay"));
        final FarmField loaded = field();
        loaded.deserializeNBT(RegistryAccess.BUILT_IN, tag);
        final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN);
        // The buffer is filled from the loaded copy, so synced only sees what first passed through
        // NBT.
        loaded.serialize(buf);
        final FarmField synced = field();
        synced.deserialize(buf);

        final IFarmFieldCropRotation copy = (IFarmFieldCropRotation) synced;
        assertEquals(3, copy.selteNex$getSeasonCount());
        assertEquals(1, copy.selteNex$getCurrentSeason());
        assertEquals(1, copy.selteNex$getSeasonDuration(2));
        // Day 16 is two days after the saved day 14, again season 1's length, so melon seeds
        // return.
        copy.selteNex$advanceDay(16);
        assertEquals(Items.MELON_SEEDS, synced.getSeed().getItem());
    }
}
