package com.seltenex.workers.healer;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.api.util.WorldUtil;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Healer work-optimization mechanics, gated by
 * SelteNexConfig.CITIZEN_COMMON.</p>
 */
public final class HealerWorkOptimizer {
    private HealerWorkOptimizer() {}

    // -------------------------------------------------------------------------
    // Patient tracking
    // -------------------------------------------------------------------------

    /**
     * Creates a patient file for every hurt citizen inside the hospital when
     * {@code enableEnhancedHospitalAI} is enabled.
     *
     * @param hospital the healer's assigned building (may be null)
     * @param world    the world to scan (may be null)
     */
    public static void registerInjuredPatientsInHospital(
            @Nullable final BuildingHospital hospital,
            @Nullable final Level world) {
        // Null inputs return before the config flag is read.
        if (hospital == null || world == null) return;

        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedHospitalAI.get()) return;

        // Scan the building for hurt citizens and register them as patients.
        for (final AbstractEntityCitizen citizen : WorldUtil.getEntitiesWithinBuilding(
                world,
                AbstractEntityCitizen.class,
                hospital,
                cit -> cit.getCitizenData() != null
                        && cit.getCitizenData().getCitizenDiseaseHandler().isHurt())) {
            // Patient files are keyed by the citizen's civilian ID.
            hospital.checkOrCreatePatientFile(citizen.getCivilianID());
        }
    }

    // -------------------------------------------------------------------------
    // Hurt-patient filter
    // -------------------------------------------------------------------------

    /**
     * Determines whether a resident needs hospital treatment.
     *
     * <p>Sick residents always do. Hurt (non-sick) residents are also accepted
     * when {@code enableEnhancedHospitalAI} is enabled.</p>
     *
     * @param diseaseHandler the resident's ICitizenDiseaseHandler
     * @return true if this resident should receive treatment
     */
    public static boolean needsHospitalTreatment(
            @NotNull final ICitizenDiseaseHandler diseaseHandler) {
        // Sick residents qualify even with the flag off. Only hurt residents who are not sick
        // depend on it.
        if (diseaseHandler.isSick()) return true;
        return SelteNexConfig.CITIZEN_COMMON.enableEnhancedHospitalAI.get()
                && diseaseHandler.isHurt();
    }

    // -------------------------------------------------------------------------
    // Corrected heal amount
    // -------------------------------------------------------------------------

    /**
     * Returns the heal amount that the Healer should apply each treatment action.
     *
     * <p>When the feature flag is off or there is no hospital, returns
     * {@code vanillaAmount} unchanged.</p>
     *
     * <p>When enabled, the amount is the missing health reduced by
     * {@code max(0, 5 - buildingLevel)}, but never less than
     * {@code 4 + 2 * buildingLevel}.</p>
     *
     * <table>
     *   <tr><th>Level</th><th>Minimum heal amount</th></tr>
     *   <tr><td>1</td><td>6</td></tr>
     *   <tr><td>5</td><td>14</td></tr>
     *   <tr><td>10</td><td>24</td></tr>
     * </table>
     *
     * @param target       the healable {@link LivingEntity}
     * @param hospital     the healer's assigned building (level used for scaling)
     * @param vanillaAmount the amount MineColonies would apply
     * @return amount the caller should actually heal by
     */
    public static float computeCorrectedHealAmount(
            @NotNull final LivingEntity target,
            @Nullable final BuildingHospital hospital,
            final float vanillaAmount) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedHospitalAI.get() || hospital == null) {
            return vanillaAmount;
        }

        // A level below 1 is treated as 1, so the minimum heal is never below 6.
        final int buildingLevel = Math.max(1, hospital.getBuildingLevel());

        // Low-level hospitals heal a little less than the missing health
        // (L1: -4 HP, L5+: no reduction).
        final float healReduction = Math.max(0, 5 - buildingLevel);
        // Missing health is clamped at 0 before the reduction, so this can go negative: at L1 with
        // 2 HP missing it is -2, and the minimum below takes over. At L1 with 20 max and 10
        // current HP it is 10 - 4 = 6.
        final float intendedHeal = Math.max(0.0f, target.getMaxHealth() - target.getHealth()) - healReduction;

        // Minimum heal: 4 HP plus 2 HP per building level.
        //   L1 ⇒ 6 HP
        //   L3 ⇒ 10 HP
        //   L5 ⇒ 14 HP
        //   L10 ⇒ 24 HP
        final float minimumHeal = 4f + (buildingLevel * 2.0f);

        // The result can exceed the missing health. At L10 with 3 HP missing it still returns 24.
        return Math.max(intendedHeal, minimumHeal);
    }
}
