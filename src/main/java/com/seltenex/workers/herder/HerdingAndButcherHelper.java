package com.seltenex.workers.herder;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import java.util.List;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Herding and butcher work-optimization mechanics, gated by
 * SelteNexConfig.AGRICULTURE_AND_HERDING.</p>
 */
public final class HerdingAndButcherHelper {
    private HerdingAndButcherHelper() {}

    // =========================================================================
    // Instant-kill butchering
    // =========================================================================

    /**
     * Returns true iff the instant-kill butcher option is enabled in config.
     *
     * @return true = butcherInstantKill is on
     */
    public static boolean isInstantButcherKillEnabled() {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.butcherInstantKill.get();
    }

    /**
     * Returns the damage to deal to an animal when butchering, based on config.
     *
     * <p>When {@code butcherInstantKill=true}, returns
     * {@code max(maxHealth * 2.5, 100)}. Otherwise returns
     * {@code (float) toKillDamage} unchanged.</p>
     *
     * @param animal      the animal being slaughtered
     * @param toKillDamage the value MineColonies passes to animal.hurt()
     * @return damage amount to pass to animal.hurt()
     */
    public static float computeButcherDamage(
            @Nullable final Animal animal,
            final double toKillDamage) {
        // With the flag off or no animal, the caller's damage passes through, narrowed to float.
        // With it on, a 10 HP animal takes 100 and a 60 HP animal takes 150.
        if (!isInstantButcherKillEnabled() || animal == null) {
            return (float) toKillDamage;
        }
        // Scale with the animal's max health so even high-HP animals die in one hit.
        return Math.max(animal.getMaxHealth() * 2.5f, 100.0f);
    }

    // =========================================================================
    // Herder animal cap
    // =========================================================================

    /**
     * Returns the maximum number of animals this herder building should manage,
     * based on the current building level.
     *
     * <p>When the feature flag is off, returns {@code buildingLevel * maxAnimalMultiplier}.
     * When enabled, uses an exponential cap {@code 2^level}, with the level
     * clamped at 10.</p>
     *
     * <table>
     *   <tr><th>Level</th><th>Exponential cap (2^n, max 1024)</th></tr>
     *   <tr><td>1</td><td>2</td></tr>
     *   <tr><td>5</td><td>32</td></tr>
     *   <tr><td>10</td><td>1024 (plateau)</td></tr>
     * </table>
     *
     * @param building         the herder's assigned building
     * @param maxAnimalMultiplier the multiplier for the linear formula
     * @return maximum animal count this herder should manage
     */
    public static int computeMaxAnimals(
            @Nullable final AbstractBuilding building,
            final int maxAnimalMultiplier) {
        // A null building returns the multiplier itself in both modes, the same as level 1 under
        // the linear formula.
        if (building == null) return maxAnimalMultiplier;

        // A level below 1 is counted as 1.
        final int level = Math.max(1, building.getBuildingLevel());

        if (SelteNexConfig.AGRICULTURE_AND_HERDING.exponentialHerderAnimalCap.get()) {
            // Capping the shift at 10 keeps it far from int overflow (1 << 31 is negative). Level
            // 3 gives 8.
            return 1 << Math.min(level, 10);
        }

        // Linear cap: level 4 with multiplier 2 gives 8.
        return level * maxAnimalMultiplier;
    }

    /**
     * Returns the probability that a herder should butcher animals this cycle.
     *
     * <p>Returns {@code null} when the exponential variant is disabled — callers
     * should then fall back to the default logic. Returns 0.0 when no butchering
     * is warranted, otherwise {@code 0.5 * (grownUp^4 / maxAnimals^4)}.</p>
     *
     * @param building             the herder's building
     * @param allAnimals           current list of animals in the building's area
     * @param maxAnimalMultiplier  multiplier for the linear animal cap
     * @return probability of butchering, or null to signal the caller should
     *         use the default logic
     */
    @Nullable
    public static Double evaluateChanceToButcher(
            @Nullable final AbstractBuilding building,
            @NotNull final List<? extends Animal> allAnimals,
            final int maxAnimalMultiplier) {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.exponentialHerderAnimalCap.get()
                || building == null) {
            return null; // Signal: use default logic
        }

        final int maxAnimals = computeMaxAnimals(building, maxAnimalMultiplier);
        final boolean breedingEnabled = building.getSetting(
                AbstractBuilding.BREEDING).getValue();

        // With breeding on, butchering is weighed even below the cap. With breeding off, it is
        // weighed only once the total count, babies included, exceeds the cap.
        if (!breedingEnabled && allAnimals.size() <= maxAnimals) {
            return 0.0; // No butchering warranted this cycle
        }

        int grownUpCount = 0;
        for (final Animal an : allAnimals) {
            if (!an.isBaby()) grownUpCount++;
        }

        // Three or fewer grown-ups always give 0, whatever the cap.
        if (grownUpCount <= 3) return 0.0;

        // Chance grows with the 4th power of the grown-up count relative to the cap.
        final double baseChance = 0.5;
        // Only grown-ups count here. 8 grown-ups with a cap of 16 give 0.5 × (8/16)^4 ≈ 0.031, and
        // reaching the cap gives 0.5. The value is not capped at 1: 20 grown-ups with a cap of 16
        // give about 1.22.
        return baseChance * (Math.pow(grownUpCount, 4) / Math.pow(maxAnimals, 4));
    }

    // =========================================================================
    // Pen item collection
    // =========================================================================

    /**
     * Moves the given items onto the worker and lets it pick them up, when
     * {@code enableEnhancedHerderAI} is on.
     *
     * @param worker        the citizen collecting the items
     * @param interestItems the item entities to collect
     */
    public static void collectPenItems(
            @Nullable final AbstractEntityCitizen worker,
            @Nullable final List<? extends ItemEntity> interestItems) {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedHerderAI.get()
                || worker == null || interestItems == null || interestItems.isEmpty()) {
            return;
        }
        // Stack all items at the worker so CitizenItemUtils can pick them up without walking.
        for (final ItemEntity entity : interestItems) {
            // Null or already removed entries are skipped.
            if (entity != null && entity.isAlive()) {
                // Each item is placed 0.25 above the worker's feet with its velocity zeroed, so it
                // stays put. Clearing the pickup delay lets the pickup below take it at once.
                entity.setPos(worker.getX(), worker.getY() + 0.25, worker.getZ());
                entity.setDeltaMovement(0, 0, 0);
                entity.setNoPickUpDelay();
            }
        }
        // Runs even if every entry was skipped.
        CitizenItemUtils.pickupItems(worker);
    }

    // =========================================================================
    // Cowboy multi-milking
    // =========================================================================

    /**
     * Returns true iff the Cowboy may take multiple milking actions per visit.
     *
     * @return true = enableCowboyMultiMilking is on
     */
    public static boolean isCowboyMultiMilkingEnabled() {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.enableCowboyMultiMilking.get();
    }

    /**
     * Returns the maximum number of milking actions the Cowboy should take
     * during a single visit, given the citizen's primary skill level.
     *
     * <p>Returns 1 when multi-milking is disabled. When enabled the cap is
     * {@code 1 + floor(skillLevel / divisor)}, clamped to
     * {@code cowboyMaxMilkPerVisit} (1–32).</p>
     *
     * @param skillLevel the cowboy's primary skill level
     * @return maximum milking actions to take in this visit (≥ 1)
     */
    public static int computeMaxMilkActionsPerVisit(final int skillLevel) {
        if (!isCowboyMultiMilkingEnabled()) return 1;

        // A divisor of at least 1 avoids division by zero when the config is 0.
        final int divisor = Math.max(1, SelteNexConfig.AGRICULTURE_AND_HERDING.cowboyMilkingSkillDivisor.get());
        final int serverMax = Math.max(1, Math.min(32,
                SelteNexConfig.AGRICULTURE_AND_HERDING.cowboyMaxMilkPerVisit.get()));
        // Skill 25 with divisor 10 gives 1 + 2 = 3, which serverMax may lower further. A negative
        // skill counts as 0 and gives 1.
        final int skillActions = 1 + Math.max(0, skillLevel) / divisor;
        return Math.max(1, Math.min(skillActions, serverMax));
    }

    // =========================================================================
    // Large Bottle cooldown bypass
    // =========================================================================

    /**
     * Returns true if the large bottle cooldown is disabled in config.
     *
     * @return true = disableLargeBottleCooldown is on
     */
    public static boolean isLargeBottleCooldownDisabled() {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.disableLargeBottleCooldown.get();
    }

    // =========================================================================
    // Beekeeper harvest priority
    // =========================================================================

    /**
     * Returns true if the Beekeeper harvest priority is enabled in config.
     *
     * @return true = enableBeekeeperHarvestPriority is on
     */
    public static boolean isBeekeeperHarvestPriorityEnabled() {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.enableBeekeeperHarvestPriority.get();
    }
}
