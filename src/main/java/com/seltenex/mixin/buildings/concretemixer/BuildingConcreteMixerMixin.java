/*
 * Keeps a batch count for each block position of a concrete mixer building, exposes it through the
 * IConcreteMixerBatchAccess methods, and saves and loads it with the building's NBT. Every count
 * that is stored, read, loaded or saved is clamped to the range 1 to
 * ConcreteMixerBatchHelper.getServerMaxBatchSize(), and a position with no entry reads as 1.
 * Loading replaces the whole map with the saved list. Saving writes only positions that still
 * appear in one of the waterPos lists, so entries for other positions are left out of the next
 * save.
 */
package com.seltenex.mixin.buildings.concretemixer;

import com.seltenex.workers.concretemixer.ConcreteMixerBatchHelper;
import com.seltenex.workers.concretemixer.IConcreteMixerBatchAccess;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingConcreteMixer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stores per-mixer-block batch counts and keeps them aligned with the water positions list inside
 * {@link BuildingConcreteMixer}.
 */
@Mixin(value = BuildingConcreteMixer.class, remap = false)
public abstract class BuildingConcreteMixerMixin implements IConcreteMixerBatchAccess
{
    /**
     * Key of the list tag added to the building's saved compound; each element holds a position
     * and a count under the two keys below.
     */
    @Unique
    private static final String TAG_BATCHED_BLOCKS = "ac_concrete_batches";
    @Unique
    private static final String TAG_BATCH_POS = "pos";
    @Unique
    private static final String TAG_BATCH_COUNT = "count";

    @Shadow
    @Final
    private Map<Integer, List<BlockPos>> waterPos;

    /**
     * Keys are stored as immutable copies, so a mutable BlockPos passed in cannot later change a
     * key inside the map.
     */
    @Unique
    private final Map<BlockPos, Integer> selteNex$batchCounts = new HashMap<>();

    @Override
    public void selteNex$setBatchCount(@NotNull final BlockPos pos, final int count)
    {
        // With a server maximum of 8, a request of 0 stores 1 and a request of 20 stores 8; a
        // maximum below 1 still stores 1.
        final int clamped = Math.max(1, Math.min(count, ConcreteMixerBatchHelper.getServerMaxBatchSize()));
        this.selteNex$batchCounts.put(pos.immutable(), clamped);
    }

    @Override
    public int selteNex$getBatchCount(@NotNull final BlockPos pos)
    {
        // The value is clamped again on read because the server maximum can differ from the one
        // used when it was stored; a stored 8 with a maximum of 4 returns 4.
        final int raw = this.selteNex$batchCounts.getOrDefault(pos, 1);
        return Math.max(1, Math.min(raw, ConcreteMixerBatchHelper.getServerMaxBatchSize()));
    }

    @Override
    public void selteNex$removeBatchCount(@NotNull final BlockPos pos)
    {
        this.selteNex$batchCounts.remove(pos);
    }

    /**
     * Linear search over every waterPos list; a null position, a null map or a null list counts as
     * not found.
     */
    @Unique
    private boolean selteNex$isValidWaterPos(final BlockPos pos)
    {
        if (pos == null || this.waterPos == null) return false;
        for (final List<BlockPos> list : this.waterPos.values())
        {
            if (list != null && list.contains(pos)) return true;
        }
        return false;
    }

    @Inject(method = "deserializeNBT(Lnet/minecraft/core/HolderLookup$Provider;Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"))
    private void selteNex$onDeserializeNBT(final HolderLookup.Provider provider, final CompoundTag compound, final CallbackInfo ci)
    {
        // The map is cleared first so counts from before the load never survive, even when the
        // compound has no batch list.
        this.selteNex$batchCounts.clear();
        if (compound == null || !compound.contains(TAG_BATCHED_BLOCKS, Tag.TAG_LIST))
        {
            return;
        }

        final int maxLimit = ConcreteMixerBatchHelper.getServerMaxBatchSize();
        final ListTag list = compound.getList(TAG_BATCHED_BLOCKS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++)
        {
            final CompoundTag entry = list.getCompound(i);
            // An entry whose position cannot be read is skipped.
            NbtUtils.readBlockPos(entry, TAG_BATCH_POS).ifPresent(pos ->
            {
                // A missing count reads as 0 and is raised to 1.
                final int count = Math.max(1, Math.min(entry.getInt(TAG_BATCH_COUNT), maxLimit));
                this.selteNex$batchCounts.put(pos, count);
            });
        }
    }

    @Inject(method = "serializeNBT(Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void selteNex$onSerializeNBT(final CallbackInfoReturnable<CompoundTag> cir)
    {
        // The compound that serializeNBT returns is changed in place, so the batch list is saved
        // with the building's own data.
        final CompoundTag compound = cir.getReturnValue();
        // With no counts, no list is written, and loading that compound gives every position the
        // default of 1.
        if (compound == null || this.selteNex$batchCounts.isEmpty())
        {
            return;
        }

        final int maxLimit = ConcreteMixerBatchHelper.getServerMaxBatchSize();
        final ListTag list = new ListTag();
        for (final Map.Entry<BlockPos, Integer> entry : this.selteNex$batchCounts.entrySet())
        {
            final BlockPos pos = entry.getKey();
            // A position no longer in any waterPos list is dropped here, so it is not written
            // back.
            if (!selteNex$isValidWaterPos(pos)) continue;

            final CompoundTag tag = new CompoundTag();
            tag.put(TAG_BATCH_POS, NbtUtils.writeBlockPos(pos));
            tag.putInt(TAG_BATCH_COUNT, Math.max(1, Math.min(entry.getValue(), maxLimit)));
            list.add(tag);
        }
        compound.put(TAG_BATCHED_BLOCKS, list);
    }
}
