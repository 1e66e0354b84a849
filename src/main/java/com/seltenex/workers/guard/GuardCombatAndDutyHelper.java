package com.seltenex.workers.guard;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.CitizenCommonConfig;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.mobs.AbstractEntityMinecoloniesMonster;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * <p>Config-gated guard and raider combat/duty mechanics.</p>
 * <ul>
 *   <li>Every feature is independently gated inside its own method so that
 *       callers need no per-feature {@code if}.</li>
 * </ul>
 */
public final class GuardCombatAndDutyHelper {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private GuardCombatAndDutyHelper() {}

    // -------------------------------------------------------------------------
    // Guard duty mechanics
    // -------------------------------------------------------------------------

    /**
     * Decides whether a guard must not go to sleep. Both {@code disableGuardSleepingOnDuty}
     * (absolute no-sleep) and {@code preventGuardSleepingDuringRaids}
     * (only while the colony is raided) are covered.
     *
     * @return {@code true} if sleeping is forbidden; {@code false} to let
     *         the default logic proceed normally.
     */
    public static boolean shouldPreventGuardSleeping(@Nullable final AbstractEntityCitizen worker) {
        // A null worker never blocks sleep, so the default sleep logic runs.
        if (worker == null) return false;
        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        // The absolute flag is checked before any colony lookup, so it forbids sleep even when no
        // raid is under way.
        if (cfg.disableGuardSleepingOnDuty.get()) return true;
        if (cfg.preventGuardSleepingDuringRaids.get()
                && worker.getCitizenColonyHandler() != null) {
            // Every step of this chain may be null. Any null step lets the guard sleep as usual.
            final IColony colony = worker.getCitizenColonyHandler().getColonyOrRegister();
            if (colony != null && colony.getRaiderManager() != null
                    && colony.getRaiderManager().isRaided()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gently wakes a sleeping citizen: the waking worker swings its off hand,
     * is set as the sleeper's last attacker and an armor-equip sound is played,
     * without dealing any damage.
     *
     * <p>Does nothing (returns {@code false}) when the feature flag is off or
     * either entity is missing.</p>
     *
     * @return {@code true} if the harmless prod was applied; {@code false} otherwise.
     */
    public static boolean tryHarmlessWakeUpGuard(
            @Nullable final AbstractEntityCitizen wakingWorker,
            @Nullable final EntityCitizen sleepingCitizen) {
        // When this returns false, nothing is touched. The caller then keeps its own wake-up
        // handling.
        if (!SelteNexConfig.CITIZEN_COMMON.harmlessGuardWakeUp.get()) return false;
        if (wakingWorker == null || sleepingCitizen == null) return false;
        wakingWorker.swing(InteractionHand.OFF_HAND);
        // Marking the waker as last attacker goes through no hurt call, so the sleeper loses no
        // health.
        sleepingCitizen.setLastHurtByMob(wakingWorker);
        // Volume 0.75, pitch 1.1.
        sleepingCitizen.playSound(SoundEvents.ARMOR_EQUIP_GENERIC.value(), 0.75f, 1.1f);
        return true;
    }

    // -------------------------------------------------------------------------
    // Guard retreat mechanics
    // -------------------------------------------------------------------------

    private static final float RETREAT_HEALTH_FRACTION = 0.2f;
    /** Minimum distance squared (blocks²) before a low-HP guard bothers walking home. */
    private static final double MIN_RETREAT_DIST_SQR = 20.0;

    /**
     * Returns {@code true} when a guard should retreat to its guard building.
     *
     * <p>All four conditions must hold:</p>
     * <ol>
     *   <li>Feature flag {@code honorGuardRetreatWithoutResearch} enabled.</li>
     *   <li>Building setting {@code shallRetrieveOnLowHealth} is {@code true}
     *       on the guard's building.</li>
     *   <li>Guard HP is below {@value #RETREAT_HEALTH_FRACTION} of max.</li>
     *   <li>Guard's squared distance to the building position is greater than
     *       {@value #MIN_RETREAT_DIST_SQR}.</li>
     * </ol>
     */
    public static boolean shouldGuardRetreatOnLowHealth(
            @Nullable final AbstractEntityCitizen worker,
            @Nullable final IGuardBuilding buildingGuards) {
        if (!SelteNexConfig.CITIZEN_COMMON.honorGuardRetreatWithoutResearch.get()) {
            return false;
        }
        if (worker == null || buildingGuards == null) {
            return false;
        }
        if (!buildingGuards.shallRetrieveOnLowHealth()) {
            return false;
        }
        // The test is strictly below the fraction. At 20 max HP the threshold is 4, so a guard at
        // exactly 4 HP stays and one at 3.5 may retreat.
        if (worker.getHealth() >= worker.getMaxHealth() * RETREAT_HEALTH_FRACTION) {
            return false;
        }
        // A squared distance of 20 is about 4.47 blocks from the building block's centre; closer
        // guards stay where they are. A building with no position never triggers a retreat.
        return buildingGuards.getID() != null
                && worker.distanceToSqr(buildingGuards.getID().getCenter()) > MIN_RETREAT_DIST_SQR;
    }

    // -------------------------------------------------------------------------
    // Raider target-picker hooks
    // -------------------------------------------------------------------------

    /**
     * Returns whether the raider threat-table rebalancing feature is enabled.
     */
    public static boolean isRaiderThreatRebalancingEnabled() {
        return SelteNexConfig.CITIZEN_COMMON.enableRaiderThreatRebalancing.get();
    }

    /**
     * Checks whether a raider should keep its current attack target.
     *
     * <ol>
     *   <li>A Player in Creative or Spectator mode is not kept.</li>
     *   <li>A guard citizen whose AI is in {@code GUARD_FLEE} has its threat
     *       clamped down to {@code raiderFleeingGuardMaxThreat} (0–100).</li>
     * </ol>
     *
     * @param raider        the raider whose threat table is being mutated
     * @param currentTarget the raider's current target
     * @return {@code false} if the target should be dropped; {@code true} otherwise
     */
    public static <T extends AbstractEntityMinecoloniesMonster & IThreatTableEntity>
    boolean evaluateRaiderCurrentTarget(
            @Nullable final T raider,
            @Nullable final LivingEntity currentTarget) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableRaiderThreatRebalancing.get()) {
            return true;
        }
        if (raider == null) return true;
        // Null or dead targets are left to the default picker and reported as kept.
        if (currentTarget == null || !currentTarget.isAlive()) return true;

        boolean keep = true;
        // Only Creative or Spectator players are dropped. Any other player is kept.
        if (currentTarget instanceof final Player player) {
            if (player.isCreative() || player.isSpectator()) {
                keep = false;
            }
        } else if (currentTarget instanceof final AbstractEntityCitizen citizen) {
            if (citizen.getCitizenJobHandler() != null
                    && citizen.getCitizenJobHandler().getColonyJob()
                            instanceof final AbstractJobGuard<?> guard
                    && guard.getWorkerAI() != null
                    && ((AbstractEntityAIGuard<?, ?>) guard.getWorkerAI()).getState()
                            == AIWorkerState.GUARD_FLEE) {
                // The setting is clamped to 0–100 here, so an out-of-range config value cannot
                // push the cap outside that range.
                final int maxFleeThreat = Math.max(0, Math.min(100,
                        SelteNexConfig.CITIZEN_COMMON.raiderFleeingGuardMaxThreat.get()));
                final int currentThreat = raider.getThreatTable().getThreatFor(currentTarget);
                // Adding the negative difference lands the threat exactly on the cap: threat 150
                // with cap 40 adds -110 and ends at 40. Threat at or below the cap is left alone.
                // The fleeing guard stays the target either way; only its threat drops.
                if (currentThreat > maxFleeThreat) {
                    raider.getThreatTable().addThreat(currentTarget,
                            maxFleeThreat - currentThreat);
                }
            }
        }
        return keep;
    }

    /**
     * Adds {@code raiderActiveGuardThreatBonus} (0–200) threat for every living,
     * visible guard citizen inside the search box whose AI is not fleeing.
     *
     * @param raider    the raider whose threat table is being mutated
     * @param searchBox the area to search for guards
     */
    public static <T extends AbstractEntityMinecoloniesMonster & IThreatTableEntity>
    void applyRaiderNearbyGuardThreat(
            @Nullable final T raider,
            @Nullable final AABB searchBox) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableRaiderThreatRebalancing.get()) {
            return;
        }
        if (raider == null || searchBox == null) return;

        // Clamped to 0–200. A zero bonus returns before the entity scan.
        final int activeGuardBonus = Math.max(0, Math.min(200,
                SelteNexConfig.CITIZEN_COMMON.raiderActiveGuardThreatBonus.get()));
        if (activeGuardBonus <= 0) return;

        // The bonus is added on every call, so a guard who stays inside the box gains more threat
        // with each call.
        for (final LivingEntity entity : raider.level().getEntitiesOfClass(
                LivingEntity.class, searchBox)) {
            // Only living, visible citizens with a guard job and a running AI that is not fleeing
            // get the bonus.
            if (!(entity instanceof final AbstractEntityCitizen citizen)) continue;
            if (!citizen.isAlive() || citizen.isInvisible()) continue;
            if (citizen.getCitizenJobHandler() == null) continue;
            if (!(citizen.getCitizenJobHandler().getColonyJob()
                    instanceof final AbstractJobGuard<?> guard)) continue;
            if (guard.getWorkerAI() == null) continue;
            if (((AbstractEntityAIGuard<?, ?>) guard.getWorkerAI()).getState()
                    == AIWorkerState.GUARD_FLEE) continue;

            raider.getThreatTable().addThreat(citizen, activeGuardBonus);
        }
    }

    /**
     * Returns whether a candidate may be attacked by a raider: visible citizens
     * and Players that are neither in Creative nor in Spectator mode.
     */
    public static boolean isRaiderAttackableTarget(@Nullable final LivingEntity candidate) {
        if (candidate == null) return false;
        // Citizens only need to be visible here. Their job and alive state are not checked.
        if (candidate instanceof AbstractEntityCitizen) {
            return !candidate.isInvisible();
        }
        if (candidate instanceof final Player player) {
            return !player.isCreative() && !player.isSpectator();
        }
        // Every other entity type, such as animals or other monsters, is never attackable.
        return false;
    }
}
