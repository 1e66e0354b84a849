/*
 * Tests knight behaviour in a guard tower holding two knights: when guards sleep, how an awake
 * guard wakes a sleeping one, when a hurt guard flees, how patrol points are spread in peace and
 * pulled toward a guard fighting a swarm or raid, the happiness factor from guard coverage, and
 * how raider threat treats fleeing guards and creative or spectator players. JUnit builds a new
 * instance per test, so each test gets a fresh world, tower and pair of knights from the field
 * initialisers, which run in order so the tower exists before the knights are hired into it.
 */
package com.seltenex.workers.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.entity.ai.combat.CombatAIStates;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickRateStateMachine;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGuards;
import com.minecolonies.core.colony.jobs.JobKnight;
import com.minecolonies.core.entity.ai.combat.AttackMoveAI;
import com.minecolonies.core.entity.ai.workers.guard.EntityAIKnight;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;
import com.minecolonies.core.entity.mobs.aitasks.RaiderMeleeAI;
import com.minecolonies.core.entity.mobs.aitasks.RaiderRangedAI;
import com.minecolonies.core.entity.mobs.barbarians.EntityBarbarian;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class GuardWorkTest {
    private final HutWorkerWorld w = new HutWorkerWorld();
    private final BuildingGuards tower = w.building(new BuildingGuards(w.colony, new BlockPos(0, 64, 0)), 2);
    private final EntityAIKnight first = knight(new BlockPos(1, 64, 0));
    private final EntityAIKnight second = knight(new BlockPos(2, 64, 0));

    /**
     * Hires a citizen into the tower at pos and wraps its knight job in a fresh AI instance.
     */
    private EntityAIKnight knight(BlockPos pos) {
        return new EntityAIKnight(w.<JobKnight>worker(tower, pos));
    }

    private static AbstractEntityCitizen entity(EntityAIKnight ai) {
        return ai.getJob().getCitizen().getEntity().orElseThrow();
    }

    /**
     * The raider is positioned before it is added, at the block's corner rather than its centre.
     */
    private EntityBarbarian raider(BlockPos pos) {
        final EntityBarbarian raider = new EntityBarbarian(w.level);
        raider.setPos(pos.getX(), pos.getY(), pos.getZ());
        w.level.addFreshEntity(raider);
        return raider;
    }

    @Test
    void guardsStayAwakeOnDutyWakeOthersHarmlesslyAndRetreatWithoutTheResearch() {
        // Day time 13000 is night, so an off-duty guard would sleep.
        w.level.setDayTime(13000);
        assertTrue(first.shouldSleep());
        w.colony.getRaiderManager().setRaided(true);
        assertFalse(first.shouldSleep());
        w.colony.getRaiderManager().setRaided(false);
        Host.config("citizenCommon.disableGuardSleepingOnDuty", true);
        assertFalse(first.shouldSleep());

        second.getJob().setAsleep(true);
        assertEquals(AIWorkerState.GUARD_WAKE, first.decide());
        assertEquals(CombatAIStates.NO_TARGET, first.wakeUpGuard());
        assertEquals(20.0F, entity(second).getHealth());
        assertSame(entity(first), entity(second).getLastHurtByMob());
        assertSame(SoundEvents.ARMOR_EQUIP_GENERIC.value(), w.level.getPlayedSounds().getLast().sound());

        tower.setRetrieveOnLowHealth(true);
        // 3.5 of 20 health, ten blocks from the tower, with retrieval on is enough for shouldFlee,
        // though no research is applied in this world.
        entity(first).setHealth(3.5F);
        entity(first).setPos(10, 64, 0);
        assertTrue(first.shouldFlee());
    }

    @Test
    void guardsConvergeOnSwarmsAndRaidsAndSpreadTheirPatrolsInPeace() {
        w.building(new BuildingCook(w.colony, new BlockPos(30, 64, 0)), 1);
        w.building(new BuildingCook(w.colony, new BlockPos(0, 64, -50)), 1);
        // In peace the two guards patrol different points: the first its own tower, the second the
        // cook hut 50 blocks north.
        first.patrol();
        second.patrol();
        assertEquals(tower.getPosition(), first.getCurrentPatrolPoint());
        assertEquals(new BlockPos(0, 64, -50), second.getCurrentPatrolPoint());

        // Three hostile mobs around the first guard in combat call the second one over, for a while.
        for (int i = 0; i < 3; i++) {
            raider(new BlockPos(3, 64, i));
        }
        first.inCombat();
        second.patrol();
        assertEquals(entity(first).blockPosition(), second.getCurrentPatrolPoint());
        // Moving the clock on 201 ticks ends the call for help, and the second guard, now beside
        // the first, returns to its own patrol point.
        w.level.setGameTime(w.level.getGameTime() + 201);
        entity(second).setPos(1, 64, 0);
        second.patrol();
        assertEquals(new BlockPos(0, 64, -50), second.getCurrentPatrolPoint());

        // A raid does the same without any mob in sight.
        w.level.getEntitiesOfClass(EntityBarbarian.class, entity(first).getBoundingBox().inflate(10)).forEach(EntityBarbarian::discard);
        // The raiders near the first guard are gone, so only the raid flag can trigger the call.
        w.colony.getRaiderManager().setRaided(true);
        first.inCombat();
        second.patrol();
        assertEquals(entity(first).blockPosition(), second.getCurrentPatrolPoint());
    }

    @Test
    void fewerMobsThanTheThresholdOrAHotspotOutOfRadiusCallNobody() {
        w.building(new BuildingCook(w.colony, new BlockPos(0, 64, -50)), 1);
        first.patrol();
        // Two raiders are one short of the three used above, so the second guard keeps its own
        // patrol point.
        for (int i = 0; i < 2; i++) {
            raider(new BlockPos(3, 64, i));
        }
        first.inCombat();
        second.patrol();
        assertEquals(new BlockPos(0, 64, -50), second.getCurrentPatrolPoint());

        raider(new BlockPos(3, 64, 2));
        first.inCombat();
        // The third raider completes the group, but the second guard now stands about 70 blocks
        // from the first and is not called.
        entity(second).setPos(0, 64, -70);
        second.patrol();
        assertEquals(new BlockPos(0, 64, -50), second.getCurrentPatrolPoint());
    }

    @Test
    void securityHappinessGetsTheGuardCoverageBonus() {
        w.building(new BuildingCook(w.colony, new BlockPos(20, 64, 0)), 1);
        w.building(new BuildingCook(w.colony, new BlockPos(200, 64, 0)), 1);
        for (int i = 0; i < 18; i++) {
            w.citizen(new BlockPos(i, 64, 5));
        }
        // Two guards of twenty citizens give 0.4; two of the three buildings lie near the tower.
        assertEquals(0.4 + 0.2 * 2 / 3, CitizenHappinessHandler.getGuardFactor(w.colony), 1e-9);
        Host.config("citizenCommon.enableGuardCoverageHappinessBonus", false);
        assertEquals(0.4, CitizenHappinessHandler.getGuardFactor(w.colony), 1e-9);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void raidersTargetActiveGuardsCapFleeingGuardsAndIgnoreCreativeAndSpectatorPlayers(boolean ranged) {
        // Retrieval on, 2 health and eight blocks from the tower put the second guard into
        // GUARD_FLEE within three ticks.
        tower.setRetrieveOnLowHealth(true);
        entity(second).setHealth(2.0F);
        entity(second).setPos(8, 64, 0);
        for (int i = 0; i < 3; i++) {
            second.tick();
        }
        assertEquals(AIWorkerState.GUARD_FLEE, second.getState());
        final ServerPlayer creative = player("creative");
        creative.setCreative(true);
        final ServerPlayer spectator = player("spectator");
        spectator.setSpectator(true);

        final EntityBarbarian raider = raider(new BlockPos(5, 64, 0));
        // 150 threat makes the fleeing guard the raider's top target before the first combat tick.
        raider.getThreatTable().addThreat(entity(second), 150);
        final TickRateStateMachine<IState> machine = new TickRateStateMachine<>(CombatAIStates.NO_TARGET);
        final AttackMoveAI<EntityBarbarian> ai = ranged ? new RaiderRangedAI<>(raider, machine) : new RaiderMeleeAI<>(raider, machine);
        // The first tick picks the fleeing guard and gives the active first guard 40 threat, while
        // the creative and spectator players near the raider get none.
        machine.tick();
        assertSame(entity(second), ai.getTarget());
        assertEquals(40, raider.getThreatTable().getThreatFor(entity(first)));
        assertEquals(0, raider.getThreatTable().getThreatFor(creative));
        assertEquals(0, raider.getThreatTable().getThreatFor(spectator));

        // On the next tick the fleeing guard's threat is capped at 20, below the first guard's 40,
        // so the target switches.
        machine.tick();
        assertEquals(20, raider.getThreatTable().getThreatFor(entity(second)));
        assertSame(entity(first), ai.getTarget());

        raider.getThreatTable().addThreat(creative, 500);
        machine.tick();
        assertSame(entity(first), ai.getTarget());
    }

    /**
     * Places a named player at (5, 64, 1), next to where the raider is spawned, and adds it to the
     * level.
     */
    private ServerPlayer player(String name) {
        final ServerPlayer player = new ServerPlayer(w.level, name);
        player.setPos(5, 64, 1);
        w.level.addFreshEntity(player);
        return player;
    }
}
