// Stand-in for the colony mod's AbstractEntityAIGuard: a guard's duty. It decides (NO_TARGET) between fleeing
// home on low health (with the retreat research), fighting the nearest hostile mob, waking a guard asleep on
// duty, dozing off itself at night, and patrolling its hut's patrol points. While patrolling it breaks off for
// any of the others; asleep it wakes at day or when hit.
package com.minecolonies.core.entity.ai.workers.guard;

import java.lang.ref.WeakReference;

import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.entity.ai.combat.CombatAIStates;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIGuard<J extends AbstractJobGuard<J>, B extends AbstractBuildingGuards> extends AbstractEntityAIBasic<J, B> {
    /** The research effect that lets guards retreat on low health. */
    public static final ResourceLocation RETREAT = ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "retreat");
    /** Blocks around the guard in which it sees hostile mobs and sleeping guards. */
    public static final int SEARCH_RANGE = 16;
    public static final float ATTACK_DAMAGE = 4.0F;
    public static final int ATTACK_DELAY = 10;
    /** Below this share of its health a guard with the retreat research flees. */
    public static final float LOW_HEALTH = 0.2F;

    protected final IGuardBuilding buildingGuards;
    protected WeakReference<EntityCitizen> sleepingGuard = new WeakReference<>(null);
    @Nullable
    protected BlockPos currentPatrolPoint;
    @Nullable
    protected LivingEntity target;

    protected AbstractEntityAIGuard(J job) {
        super(job);
        this.buildingGuards = building;
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, () -> CombatAIStates.NO_TARGET));
        registerTarget(new TickingTransition<>(CombatAIStates.NO_TARGET, this::decide));
        registerTarget(new TickingTransition<>(CombatAIStates.ATTACKING, this::inCombat));
        registerTarget(new TickingTransition<>(AIWorkerState.GUARD_PATROL, this::patrol));
        registerTarget(new TickingTransition<>(AIWorkerState.GUARD_PATROL,
                () -> shouldFlee() || findTarget() || findSleepingGuard() || shouldSleep(), () -> CombatAIStates.NO_TARGET, 1));
        registerTarget(new TickingTransition<>(AIWorkerState.GUARD_SLEEP, this::sleep));
        registerTarget(new TickingTransition<>(AIWorkerState.GUARD_WAKE, this::wakeUpGuard));
        registerTarget(new TickingTransition<>(AIWorkerState.GUARD_FLEE, this::flee));
    }

    public IAIState decide() {
        if (shouldFlee()) {
            return AIWorkerState.GUARD_FLEE;
        }
        if (findTarget()) {
            return CombatAIStates.ATTACKING;
        }
        if (findSleepingGuard()) {
            return AIWorkerState.GUARD_WAKE;
        }
        if (shouldSleep()) {
            job.setAsleep(true);
            return AIWorkerState.GUARD_SLEEP;
        }
        return AIWorkerState.GUARD_PATROL;
    }

    /** Takes the nearest living hostile mob in range as the target; whether there is one. */
    protected boolean findTarget() {
        target = null;
        for (final Mob mob : world.getEntitiesOfClass(Mob.class, worker.getBoundingBox().inflate(SEARCH_RANGE),
                mob -> mob instanceof Enemy && mob.isAlive())) {
            if (target == null || worker.distanceToSqr(mob) < worker.distanceToSqr(target)) {
                target = mob;
            }
        }
        return target != null;
    }

    /** Notes another guard asleep on duty within range; whether there is one. */
    protected boolean findSleepingGuard() {
        for (final EntityCitizen citizen : world.getEntitiesOfClass(EntityCitizen.class, worker.getBoundingBox().inflate(SEARCH_RANGE),
                citizen -> citizen != worker && citizen.getCitizenJobHandler().getColonyJob() instanceof AbstractJobGuard<?> guard && guard.isAsleep())) {
            sleepingGuard = new WeakReference<>(citizen);
            return true;
        }
        return false;
    }

    /** Fights the target: walks to it and hits it; NO_TARGET once it is gone or out of range. */
    public IAIState inCombat() {
        if (target == null || !target.isAlive() || worker.distanceToSqr(target) > SEARCH_RANGE * SEARCH_RANGE) {
            target = null;
            return CombatAIStates.NO_TARGET;
        }
        if (shouldFlee()) {
            return AIWorkerState.GUARD_FLEE;
        }
        if (walkToSafePos(target.blockPosition())) {
            worker.swing(InteractionHand.MAIN_HAND);
            target.hurt(world.damageSources().mobAttack(worker), ATTACK_DAMAGE);
            setDelay(ATTACK_DELAY);
        }
        return getState();
    }

    /** Walks to the current patrol point; there, the hut's next one becomes the current one. Stays patrolling. */
    @Nullable
    public IAIState patrol() {
        if (currentPatrolPoint == null || walkToSafePos(currentPatrolPoint)) {
            currentPatrolPoint = building.getNextPatrolTarget(currentPatrolPoint);
            walkToSafePos(currentPatrolPoint);
        }
        return null;
    }

    /** At night a guard on duty dozes off. */
    public boolean shouldSleep() {
        return !world.isDay();
    }

    /** Asleep until day or until something hits it. */
    @Nullable
    protected IAIState sleep() {
        if (world.isDay() || worker.getLastHurtByMob() != null) {
            job.setAsleep(false);
            worker.setLastHurtByMob(null);
            return CombatAIStates.NO_TARGET;
        }
        return null;
    }

    /** Walks up to the sleeping guard and wakes it with a blow. */
    public IAIState wakeUpGuard() {
        final EntityCitizen sleeper = sleepingGuard.get();
        if (sleeper == null || !(sleeper.getCitizenJobHandler().getColonyJob() instanceof AbstractJobGuard<?> guard) || !guard.isAsleep()) {
            sleepingGuard.clear();
            return CombatAIStates.NO_TARGET;
        }
        if (!walkToSafePos(sleeper.blockPosition())) {
            return getState();
        }
        worker.swing(InteractionHand.MAIN_HAND);
        sleeper.hurt(world.damageSources().mobAttack(worker), 1.0F);
        sleepingGuard.clear();
        return CombatAIStates.NO_TARGET;
    }

    /** With the retreat research and the hut's setting, a guard low on health flees. */
    public boolean shouldFlee() {
        return buildingGuards.shallRetrieveOnLowHealth()
                && building.getColony().getResearchManager().getResearchEffects().getEffectStrength(RETREAT) > 0
                && worker.getHealth() < worker.getMaxHealth() * LOW_HEALTH;
    }

    /** Runs home; decides again there. */
    protected IAIState flee() {
        return walkToBuilding() ? CombatAIStates.NO_TARGET : getState();
    }

    @Nullable
    public BlockPos getCurrentPatrolPoint() {
        return currentPatrolPoint;
    }
}
