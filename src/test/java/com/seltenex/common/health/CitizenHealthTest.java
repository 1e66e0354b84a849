/*
 * Checks citizen health behaviour in a simulated colony: when a citizen counts as hurt, when a
 * sick or injured citizen's task lets it go, how damage alerts reach colony managers, and how
 * beacon effects reach citizens. A shared citizen at (3, 64, 4), its data and its disease handler
 * are built once per test instance and used by every test. Most tests assert behaviour under
 * configured values, then turn a switch off and assert the contrasting result. The order of config
 * calls is therefore part of each test.
 */
package com.seltenex.common.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.seltenex.testsupport.CitizenLifeWorld;
import com.seltenex.testsupport.Host;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.core.colony.jobs.JobKnight;
import com.minecolonies.core.datalistener.model.Disease;
import com.minecolonies.core.entity.ai.minimal.EntityAISickTask;
import com.minecolonies.core.entity.ai.minimal.EntityAISickTask.DiseaseState;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.junit.jupiter.api.Test;

class CitizenHealthTest {
    private final CitizenLifeWorld world = new CitizenLifeWorld();
    /**
     * (3, 64, 4) is the position the damage alert text reports.
     */
    private final EntityCitizen citizen = world.citizen(new BlockPos(3, 64, 4));
    private final ICitizenData data = citizen.getCitizenData();
    private final ICitizenDiseaseHandler diseases = data.getCitizenDiseaseHandler();

    @Test
    void aCitizenIsHurtBelowEitherConfiguredThreshold() {
        Host.config("citizenCommon.seekDoctorAbsoluteHealth", 4.0);
        Host.config("citizenCommon.seekDoctorHealthRatio", 0.3);
        // With max health 20, a value of 9.0 is 0.45 of it, above both the 0.3 ratio and 4
        // absolute health, so it is not hurt. A value of 5.0 is 0.25, under the ratio.
        citizen.setHealth(9.0F);
        assertFalse(diseases.isHurt());
        citizen.setHealth(5.0F);
        assertTrue(diseases.isHurt(), "a quarter of its health");
        // 3.5 is 0.175 of max, above the lowered 0.05 ratio, so only the absolute 4.0 threshold
        // marks it hurt.
        citizen.setHealth(3.5F);
        Host.config("citizenCommon.seekDoctorHealthRatio", 0.05);
        assertTrue(diseases.isHurt(), "under 4 health");

        // At the same 3.5 health, saturation 6 turns the hurt check off. Saturation is raised
        // again before the guard job is tested on its own.
        data.setSaturation(6.0);
        assertFalse(diseases.isHurt(), "a hungry citizen");
        data.setSaturation(50.0);
        data.setJob(new JobKnight(data));
        assertFalse(diseases.isHurt(), "a guard");
        data.setJob(null);
        // 9.0 health fails both configured thresholds, yet with the enhanced switch off the
        // citizen counts as hurt below half of 20.
        citizen.setHealth(9.0F);
        Host.config("citizenCommon.enableEnhancedHospitalAI", false);
        assertTrue(diseases.isHurt(), "the host's half health");
    }

    /** Whether a patient with the flu and no hospital gets well by itself within 300 checks. */
    private boolean healsItselfSoon(EntityCitizen patient) {
        // Seed 3 makes the self-heal roll repeat between runs. The budget is 300 check periods of
        // WAIT_CHECK_RATE ticks each.
        world.level.random.setSeed(3L);
        patient.getCitizenData().getCitizenDiseaseHandler().setDisease(
                new Disease(ResourceLocation.fromNamespaceAndPath("minecolonies", "flu"), Component.literal("Flu"), List.of()));
        new EntityAISickTask(patient);
        assertTrue(world.tickUntil(patient, DiseaseState.WAIT_FOR_CURE, 3));
        return world.tickUntil(patient, CitizenAIState.IDLE, 300 * EntityAISickTask.WAIT_CHECK_RATE);
    }

    @Test
    void anUntreatedPatientHealsItselfAfterTheConfiguredWait() {
        // The test expects a 30 second self-heal wait to end inside the budget and to clear the
        // disease.
        Host.config("citizenCommon.selfHealWaitSeconds", 30);
        assertTrue(healsItselfSoon(citizen));
        assertNull(diseases.getDisease());

        Host.config("citizenCommon.enableUnhandledPatientSelfHeal", false);
        // A fresh citizen at (3, 64, 6) gets its own disease and sick task. With self-heal off, it
        // must still be sick when the budget runs out.
        assertFalse(healsItselfSoon(world.citizen(new BlockPos(3, 64, 6))), "the host waits about 20 minutes");
    }

    @Test
    void anInjuredCitizenStaysAPatientUntilHealthyEnough() {
        // Health 8 with no disease is enough to make the sick task wait for a cure.
        citizen.setHealth(8.0F);
        new EntityAISickTask(citizen);
        assertTrue(world.tickUntil(citizen, DiseaseState.WAIT_FOR_CURE, 3));

        // At 12 health the citizen must go idle within two check periods.
        citizen.setHealth(12.0F);
        assertTrue(world.tickUntil(citizen, CitizenAIState.IDLE, 2 * EntityAISickTask.WAIT_CHECK_RATE));

        // With the enhanced switch off, dropping back to 8 keeps it idle. Per the message, 8 is
        // above the threshold of 6.
        Host.config("citizenCommon.enableEnhancedHospitalAI", false);
        citizen.setHealth(8.0F);
        world.tick(2);
        assertEquals(CitizenAIState.IDLE, citizen.getCitizenAI().getState(), "the host lets it go above 6 health");
    }

    @Test
    void aHurtCitizenAlertsTheManagersOncePerCooldown() {
        Host.config("citizenCommon.alertOnCitizenDamage", true);
        // Only the first player is given owner rank. The second must receive nothing.
        final ServerPlayer owner = world.player("Mayor", BlockPos.ZERO);
        final ServerPlayer neighbour = world.player("Visitor", BlockPos.ZERO);
        world.colony.getPermissions().setPlayerRank(owner, Rank.OWNER);

        CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(citizen, world.level.damageSources().fall(), 4.0F);
        // An identical second alert inside the cooldown sends no message, so the count stays at 1.
        CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(citizen, world.level.damageSources().fall(), 4.0F);
        assertEquals(1, owner.getReceivedMessages().size());
        final Component alert = owner.getReceivedMessages().getFirst();
        // The text names the citizen, the damage source and its block position, and is shown in
        // red.
        assertEquals(data.getName() + " was hurt by fall at 3, 64, 4!", alert.getString());
        assertEquals(ChatFormatting.RED, alert.getStyle().getColor());
        assertTrue(neighbour.getReceivedMessages().isEmpty());

        // After world.later(10), the 0.5 damage alert and the alert for a guard send nothing. The
        // 4.0 damage to the jobless citizen makes the count 2.
        world.later(10);
        CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(citizen, world.level.damageSources().fall(), 0.5F);
        data.setJob(new JobKnight(data));
        CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(citizen, world.level.damageSources().fall(), 4.0F);
        assertEquals(1, owner.getReceivedMessages().size());
        data.setJob(null);
        CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(citizen, world.level.damageSources().fall(), 4.0F);
        assertEquals(2, owner.getReceivedMessages().size());
    }

    @Test
    void aBeaconGivesItsEffectsToCitizensInRange() {
        // high is 86 blocks above the beacon and 30 out; far is 55 blocks away on the z axis.
        final EntityCitizen high = world.citizen(new BlockPos(30, 150, 0));
        final EntityCitizen far = world.citizen(new BlockPos(0, 64, 55));
        final BeaconBlockEntity beacon = new BeaconBlockEntity(BlockPos.ZERO, Blocks.AIR.defaultBlockState());
        beacon.setPowers(4, MobEffects.MOVEMENT_SPEED, MobEffects.MOVEMENT_SPEED);

        BeaconBlockEntity.tick(world.level, BlockPos.ZERO, beacon.getBlockState(), beacon);
        // At level 4 the vanilla beacon reaches 50 blocks, so far is missed. Its effect lasts (9 +
        // 2 × 4) × 20 = 340 ticks, and using the same effect as both powers gives amplifier 1.
        assertEquals(1, citizen.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(340, high.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        assertFalse(far.hasEffect(MobEffects.MOVEMENT_SPEED));

        // With citizen beacon effects off, the level 1 beacon's haste must not reach the citizen.
        beacon.setPowers(1, MobEffects.DIG_SPEED, MobEffects.DAMAGE_BOOST);
        Host.config("citizenCommon.enableCitizenBeaconEffects", false);
        BeaconBlockEntity.tick(world.level, BlockPos.ZERO, beacon.getBlockState(), beacon);
        assertFalse(citizen.hasEffect(MobEffects.DIG_SPEED));
    }
}
