package com.seltenex.workers.builder;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-AI state used by BuilderClearingHelper. Only the bottom-up flag must be implemented; the
 * other members have do-nothing defaults.
 */
public interface BuilderClearingStateAccess {
    /**
     * Set when a structure loads, read on every clear step, and cleared when the bottom-up pass
     * finishes.
     */
    boolean selteNex$isInBottomUpClearPass();
    void selteNex$setInBottomUpClearPass(boolean enabled);

    /**
     * Target block currently being worked on by this entity, or {@code null} if none.
     */
    default @Nullable BlockPos selteNex$getCurrentWorkTargetPos() { return null; }

    /**
     * Work position (where blocks are placed/removed from) of this entity, or {@code null}.
     */
    default @Nullable BlockPos selteNex$getWorkFromPos() { return null; }

    /**
     * String describing the builder entity's current stage,
     * or empty string if not a builder / not applicable.
     */
    default @NotNull String selteNex$getStageDescription() { return ""; }

    /**
     * Resets the stuck-build state; does nothing by default.
     */
    default void selteNex$resetStuckBuildState() {}
}
