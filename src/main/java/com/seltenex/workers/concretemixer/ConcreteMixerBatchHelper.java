package com.seltenex.workers.concretemixer;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.WorkerFurnaceAndCraftConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless helpers for Concrete Mixer batch production.
 */
public final class ConcreteMixerBatchHelper {
    /**
     * Static helpers only; every value is read from config at call time.
     */
    private ConcreteMixerBatchHelper() {
        // Utility class
    }

    /**
     * Whether batch mode is allowed in config.
     */
    public static boolean isBatchingEnabled() {
        return SelteNexConfig.FURNACE_AND_CRAFT.enableConcreteMixerBatching.get();
    }

    /**
     * Server cap (1–64).
     */
    public static int getServerMaxBatchSize() {
        // Clamps the configured size into 1..64. A config of 0 gives 1 and 100 gives 64.
        final WorkerFurnaceAndCraftConfig cfg = SelteNexConfig.FURNACE_AND_CRAFT;
        return Math.max(1, Math.min(64, cfg.concreteMixerMaxBatchSize.get()));
    }

    /**
     * How many recipe units to place/consume for one craft action, given the secondary skill level.
     */
    public static int computeBatchPlacementQuantity(final int availableCount, final int secondarySkillLevel) {
        // With batching off, one unit is placed per craft action, whatever the skill.
        if (!isBatchingEnabled()) {
            return 1;
        }
        final WorkerFurnaceAndCraftConfig cfg = SelteNexConfig.FURNACE_AND_CRAFT;
        final int divisor = Math.max(1, cfg.concreteMixerSkillDivisor.get());
        // Negative skill counts as 0. With a divisor of 10, skill 25 gives 1 + 2 = 3.
        final int skillBatch = 1 + (Math.max(0, secondarySkillLevel) / divisor);
        final int clampedToServer = Math.min(skillBatch, getServerMaxBatchSize());
        // Never below 1, even when availableCount is 0 or negative. Example: a skill batch of 3
        // with only 2 available gives 2.
        return Math.max(1, Math.min(availableCount, clampedToServer));
    }

    /**
     * Stored craft count to apply to mixer output at pickup, clamped to the server cap.
     */
    public static int getClampedHarvestMultiplier(@Nullable final Object building, @Nullable final BlockPos pos) {
        if (!isBatchingEnabled()) {
            return 1;
        }
        // A building without batch access, or a null position, falls back to a single craft.
        if (!(building instanceof IConcreteMixerBatchAccess access) || pos == null) {
            return 1;
        }
        final int stored = access.selteNex$getBatchCount(pos);
        // A stored count of 0 or less still yields 1.
        return Math.max(1, Math.min(stored, getServerMaxBatchSize()));
    }

    /**
     * Scales collected drop stacks by the clamped multiplier (stack max safeguard).
     */
    @NotNull
    public static List<ItemStack> scaleConcreteDrops(@NotNull final List<ItemStack> drops,
                                                     @Nullable final Object building,
                                                     @Nullable final BlockPos pos) {
        // Stacks are changed in place and the same list is returned.
        final int multiplier = getClampedHarvestMultiplier(building, pos);
        if (multiplier <= 1) {
            return drops;
        }

        for (final ItemStack stack : drops) {
            if (stack.isEmpty()) {
                continue;
            }
            // The result is capped at the stack's max size. A count of 32 times 3 gives 64 for a
            // 64-stack, not 96.
            stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() * multiplier));
        }

        return drops;
    }
}
