package com.seltenex.workers.concretemixer;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;

/**
 * Per-position craft quantity for active Concrete Mixer crafts.
 */
public interface IConcreteMixerBatchAccess {
    /**
     * Keyed by the craft's block position. ConcreteMixerBatchHelper clamps the returned counts to
     * 1..server cap.
     */
    void selteNex$setBatchCount(@NotNull BlockPos pos, int count);

    int selteNex$getBatchCount(@NotNull BlockPos pos);

    void selteNex$removeBatchCount(@NotNull BlockPos pos);
}
