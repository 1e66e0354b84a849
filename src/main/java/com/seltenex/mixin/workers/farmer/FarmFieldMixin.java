/*
 * Keeps rotation state for each field: the season count, the current season, the day within that
 * season, per-season durations and per-season seeds. Each value is clamped against the helper's
 * configured maxima. advanceDay is called with the colony day and rolls the day counter through
 * the seasons. The getSeed hook then hands out the current season's seed and writes it back into
 * the field's seed. The state is appended to the field's NBT under AC_ keys and to its network
 * buffer. In both cases the reads must follow the same order as the writes.
 */
package com.seltenex.mixin.workers.farmer;

import com.seltenex.workers.farmer.AgricultureWorkHelper;
import com.seltenex.workers.farmer.IFarmFieldCropRotation;
import com.minecolonies.api.colony.buildingextensions.registry.BuildingExtensionRegistries;
import com.minecolonies.api.util.Utils;
import com.minecolonies.core.colony.buildingextensions.AbstractBuildingExtension;
import com.minecolonies.core.colony.buildingextensions.FarmField;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a configurable seasonal crop-rotation model to each FarmField.
 */
@Mixin(value = FarmField.class, remap = false)
public abstract class FarmFieldMixin extends AbstractBuildingExtension implements IFarmFieldCropRotation {

    /**
     * The rotation hook overwrites this, so it tracks the seed most recently handed out.
     */
    @Shadow private ItemStack seed;

    /**
     * -1 means no colony day has been recorded yet. The first advanceDay call after that only
     * records the day.
     */
    @Unique
    private int selteNex$lastRecordedDay = -1;
    /**
     * This raw value can exceed the current maximum. The getter re-clamps it on every read because
     * the helper's limit is consulted at read time.
     */
    @Unique
    private int selteNex$seasonCount = 1;
    @Unique
    private int selteNex$currentSeason = 1;
    @Unique
    private int selteNex$currentDay = 1;
    /**
     * Maps a 1-based season number to its length in days. Seasons with no entry read as 7 days.
     */
    @Unique
    private final Map<Integer, Integer> selteNex$seasonDurations = new HashMap<>();
    /**
     * Maps a season number to a single-item seed. Empty stacks can be stored here.
     */
    @Unique
    private final Map<Integer, ItemStack> selteNex$seasonalSeeds = new HashMap<>();

    protected FarmFieldMixin(BuildingExtensionRegistries.BuildingExtensionEntry fieldType, BlockPos position) {
        super(fieldType, position);
    }

    @Override
    public int selteNex$getSeasonCount() {
        return Math.max(1, Math.min(selteNex$seasonCount, AgricultureWorkHelper.getClampedMaxSeasons()));
    }

    @Override
    public void selteNex$setSeasonCount(int seasonCount) {
        // Lowering the count pulls the current season down to the new last season. For example,
        // going from 4 seasons to 2 while in season 3 leaves season 2. The day is not touched
        // here, but its getter clamps it.
        selteNex$seasonCount = Math.max(1, Math.min(seasonCount, AgricultureWorkHelper.getClampedMaxSeasons()));
        if (selteNex$currentSeason > selteNex$seasonCount) {
            selteNex$currentSeason = selteNex$seasonCount;
        }
    }

    @Override
    public int selteNex$getCurrentSeason() {
        return Math.max(1, Math.min(selteNex$currentSeason, selteNex$getSeasonCount()));
    }

    @Override
    public void selteNex$setCurrentSeason(int currentSeason) {
        selteNex$currentSeason = Math.max(1, Math.min(currentSeason, selteNex$getSeasonCount()));
    }

    @Override
    public int selteNex$getCurrentDay() {
        // Clamped to the current season's length. A stored day of 9 in a 7-day season reads as 7.
        return Math.max(1, Math.min(selteNex$currentDay, selteNex$getSeasonDuration(selteNex$getCurrentSeason())));
    }

    @Override
    public void selteNex$setCurrentDay(int currentDay) {
        selteNex$currentDay = Math.max(1, Math.min(currentDay, selteNex$getSeasonDuration(selteNex$getCurrentSeason())));
    }

    @Override
    public int selteNex$getSeasonDuration(int season) {
        int days = selteNex$seasonDurations.getOrDefault(season, 7);
        return Math.max(1, Math.min(days, AgricultureWorkHelper.getClampedMaxSeasonDays()));
    }

    @Override
    public void selteNex$setSeasonDuration(int season, int durationDays) {
        // Out-of-range season numbers are silently ignored. Seasons above the current count but
        // within the maximum can still be stored.
        if (season < 1 || season > AgricultureWorkHelper.getClampedMaxSeasons()) {
            return;
        }
        selteNex$seasonDurations.put(season, Math.max(1, Math.min(durationDays, AgricultureWorkHelper.getClampedMaxSeasonDays())));
    }

    @Override
    public @NotNull ItemStack selteNex$getSeasonSeed(int season) {
        return selteNex$seasonalSeeds.getOrDefault(season, ItemStack.EMPTY);
    }

    @Override
    public void selteNex$setSeasonSeed(int season, @NotNull ItemStack stack) {
        if (season < 1 || season > AgricultureWorkHelper.getClampedMaxSeasons()) {
            return;
        }

        // Stores a copy so later changes to the caller's stack do not reach the map. The count is
        // forced to 1.
        ItemStack copy = stack.copy();
        if (!copy.isEmpty()) {
            copy.setCount(1);
        }
        selteNex$seasonalSeeds.put(season, copy);
    }

    @Override
    public void selteNex$advanceDay(int colonyDay) {
        // While rotation is off or only one season exists, nothing is recorded, not even the last
        // day.
        if (!AgricultureWorkHelper.isCropRotationEnabled() || selteNex$getSeasonCount() <= 1) {
            return;
        }

        if (selteNex$lastRecordedDay < 0) {
            selteNex$lastRecordedDay = colonyDay;
            return;
        }

        // A colony day equal to or below the recorded one leaves all state unchanged, including
        // the recorded day.
        int delta = colonyDay - selteNex$lastRecordedDay;
        if (delta <= 0) {
            return;
        }

        selteNex$lastRecordedDay = colonyDay;
        // Worked example with two seasons of 7 and 3 days: season 1, day 6, delta 6. The day
        // becomes 12, which exceeds 7, so it becomes day 5 of season 2. Day 5 exceeds 3, so it
        // becomes day 2 and the season wraps back to 1. The loop ends at season 1, day 2.
        selteNex$currentDay += delta;

        int seasons = selteNex$getSeasonCount();
        int duration = selteNex$getSeasonDuration(selteNex$currentSeason);
        while (selteNex$currentDay > duration) {
            selteNex$currentDay -= Math.max(1, duration);
            selteNex$currentSeason++;
            if (selteNex$currentSeason > seasons) {
                selteNex$currentSeason = 1;
            }
            duration = selteNex$getSeasonDuration(selteNex$currentSeason);
        }
    }

    @Inject(
            method = "getSeed",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selteNex$onGetSeed(CallbackInfoReturnable<ItemStack> cir) {
        // With rotation off or a single season, the stock getSeed runs.
        if (!AgricultureWorkHelper.isCropRotationEnabled() || selteNex$getSeasonCount() <= 1) {
            return;
        }

        // If no seasonal seeds exist, the field's existing seed becomes season 1's seed. A field
        // set up before rotation keeps its crop in the first season.
        if (selteNex$seasonalSeeds.isEmpty() && seed != null && !seed.isEmpty()) {
            selteNex$setSeasonSeed(1, seed);
        }

        // If the current season has no seed, the original method runs. The shadowed seed then
        // still holds whatever was last assigned, which may belong to an earlier season.
        ItemStack activeSeed = selteNex$getSeasonSeed(selteNex$getCurrentSeason());
        if (!activeSeed.isEmpty()) {
            ItemStack selected = activeSeed.copy();
            selected.setCount(1);
            // Keeps the field's own seed field in step with the value returned.
            seed = selected;
            cir.setReturnValue(selected);
        }
    }

    @Inject(method = "serializeNBT", at = @At("TAIL"))
    private void selteNex$onSerializeNBT(HolderLookup.Provider provider, CallbackInfoReturnable<CompoundTag> cir) {
        // Extends the tag the target built, in place.
        CompoundTag data = cir.getReturnValue();
        if (data == null) {
            return;
        }

        data.putInt("AC_SeasonCount", selteNex$getSeasonCount());
        data.putInt("AC_CurrentSeason", selteNex$getCurrentSeason());
        data.putInt("AC_CurrentDay", selteNex$getCurrentDay());
        // Stored raw, so -1 survives a save and load.
        data.putInt("AC_LastDay", selteNex$lastRecordedDay);

        CompoundTag durationTag = new CompoundTag();
        for (Map.Entry<Integer, Integer> entry : selteNex$seasonDurations.entrySet()) {
            // Keys are season numbers as decimal strings. Durations are re-clamped as they are
            // written.
            durationTag.putInt(String.valueOf(entry.getKey()), Math.max(1, Math.min(entry.getValue(), AgricultureWorkHelper.getClampedMaxSeasonDays())));
        }
        data.put("AC_SeasonDurations", durationTag);

        CompoundTag seedsTag = new CompoundTag();
        for (Map.Entry<Integer, ItemStack> entry : selteNex$seasonalSeeds.entrySet()) {
            // Empty seeds are not written. After loading, those seasons read as empty through the
            // map default.
            if (entry.getValue().isEmpty()) {
                continue;
            }
            seedsTag.put(String.valueOf(entry.getKey()), entry.getValue().saveOptional(provider));
        }
        data.put("AC_SeasonalSeeds", seedsTag);
    }

    @Inject(method = "deserializeNBT", at = @At("TAIL"))
    private void selteNex$onDeserializeNBT(HolderLookup.Provider provider, CompoundTag compound, CallbackInfo ci) {
        if (compound == null) {
            return;
        }

        // Order matters here. The count is set first so the current season is clamped against the
        // loaded count. The current day is restored last, after the durations, because its clamp
        // depends on the current season's length.
        if (compound.contains("AC_SeasonCount")) {
            selteNex$setSeasonCount(compound.getInt("AC_SeasonCount"));
        }
        if (compound.contains("AC_CurrentSeason")) {
            selteNex$setCurrentSeason(compound.getInt("AC_CurrentSeason"));
        }
        if (compound.contains("AC_LastDay")) {
            selteNex$lastRecordedDay = compound.getInt("AC_LastDay");
        }

        // The map is cleared even when the key is absent, so a load replaces the entries instead
        // of merging into them.
        selteNex$seasonDurations.clear();
        if (compound.contains("AC_SeasonDurations")) {
            CompoundTag durationTag = compound.getCompound("AC_SeasonDurations");
            for (String key : durationTag.getAllKeys()) {
                // Keys that are not integers are skipped. Parsed keys still pass through the
                // setter's range check.
                try {
                    int season = Integer.parseInt(key);
                    selteNex$setSeasonDuration(season, durationTag.getInt(key));
                } catch (NumberFormatException ignored) {
                    // Skip malformed season keys.
                }
            }
        }

        selteNex$seasonalSeeds.clear();
        if (compound.contains("AC_SeasonalSeeds")) {
            CompoundTag seedsTag = compound.getCompound("AC_SeasonalSeeds");
            for (String key : seedsTag.getAllKeys()) {
                try {
                    int season = Integer.parseInt(key);
                    ItemStack stack = ItemStack.parseOptional(provider, seedsTag.getCompound(key));
                    // Seeds go through the setter, so out-of-range seasons are dropped and stored
                    // counts become 1.
                    selteNex$setSeasonSeed(season, stack);
                } catch (NumberFormatException ignored) {
                    // Skip malformed season keys.
                }
            }
        }

        if (compound.contains("AC_CurrentDay")) {
            selteNex$setCurrentDay(compound.getInt("AC_CurrentDay"));
        }
    }

    @Inject(method = "serialize", at = @At("TAIL"))
    private void selteNex$onSerializeBuffer(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        // The write order here must match the read order in deserialize. The last day uses
        // writeInt and is paired with readInt on the other side.
        buf.writeVarInt(selteNex$getSeasonCount());
        buf.writeVarInt(selteNex$getCurrentSeason());
        buf.writeVarInt(selteNex$getCurrentDay());
        buf.writeInt(selteNex$lastRecordedDay);

        // Each map is sent as a size prefix followed by key and value pairs. Unlike the NBT path,
        // empty seeds are sent too.
        buf.writeVarInt(selteNex$seasonDurations.size());
        for (Map.Entry<Integer, Integer> entry : selteNex$seasonDurations.entrySet()) {
            buf.writeVarInt(entry.getKey());
            buf.writeVarInt(Math.max(1, Math.min(entry.getValue(), AgricultureWorkHelper.getClampedMaxSeasonDays())));
        }

        buf.writeVarInt(selteNex$seasonalSeeds.size());
        for (Map.Entry<Integer, ItemStack> entry : selteNex$seasonalSeeds.entrySet()) {
            buf.writeVarInt(entry.getKey());
            Utils.serializeCodecMess(buf, entry.getValue());
        }
    }

    @Inject(method = "deserialize", at = @At("TAIL"))
    private void selteNex$onDeserializeBuffer(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        selteNex$setSeasonCount(buf.readVarInt());
        selteNex$setCurrentSeason(buf.readVarInt());
        // Read here but applied only at the end, after the durations arrive, for the same clamping
        // reason as the NBT load.
        int currentDay = buf.readVarInt();
        selteNex$lastRecordedDay = buf.readInt();

        int durationCount = buf.readVarInt();
        selteNex$seasonDurations.clear();
        for (int i = 0; i < durationCount; i++) {
            int season = buf.readVarInt();
            int days = buf.readVarInt();
            // Every pair is read even when the setter rejects its season, so the buffer stays
            // aligned for the fields that follow.
            selteNex$setSeasonDuration(season, days);
        }

        int seedCount = buf.readVarInt();
        selteNex$seasonalSeeds.clear();
        for (int i = 0; i < seedCount; i++) {
            int season = buf.readVarInt();
            // As with durations, the stack is consumed from the buffer before the setter may drop
            // it.
            ItemStack stack = Utils.deserializeCodecMess(buf);
            selteNex$setSeasonSeed(season, stack);
        }

        selteNex$setCurrentDay(currentDay);
    }
}
