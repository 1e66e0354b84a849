// Stand-in for the colony mod's AttackMoveAI: a fighter's combat on its owner's state machine. Without a target
// it searches its area, putting each attackable entity there in its threat table and taking the one with most
// threat; with a target it checks it each tick (dropping it when gone or no longer attackable, else switching to
// the entity with most threat) and attacks within reach, walking closer otherwise.
package com.minecolonies.core.entity.ai.combat;

import com.minecolonies.api.entity.ai.combat.CombatAIStates;
import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class AttackMoveAI<T extends Mob & IThreatTableEntity> {
    /** Blocks around the owner in which it looks for targets. */
    public static final double SEARCH_RANGE = 16.0;
    /** Damage of one attack. */
    public static final float ATTACK_DAMAGE = 2.0F;

    protected final T user;
    @Nullable
    protected LivingEntity target;

    protected AttackMoveAI(T owner, ITickRateStateMachine<IState> stateMachine) {
        this.user = owner;
        stateMachine.addTransition(new TickingTransition<>(CombatAIStates.NO_TARGET, this::searchNearbyTarget, () -> CombatAIStates.ATTACKING, 1));
        stateMachine.addTransition(new TickingTransition<>(CombatAIStates.ATTACKING, this::attack));
        stateMachine.addTransition(new TickingTransition<>(CombatAIStates.ATTACKING, () -> !checkForTarget(), () -> CombatAIStates.NO_TARGET, 1));
    }

    /** Whether the current target stays the target; a stronger threat takes its place. */
    protected boolean checkForTarget() {
        if (target == null || !target.isAlive() || !isAttackableTarget(target)) {
            resetTarget();
            return false;
        }
        final LivingEntity strongest = user.getThreatTable().getTarget();
        if (strongest != null && isAttackableTarget(strongest)) {
            target = strongest;
        }
        return true;
    }

    /** Puts the attackable entities of the search area in the threat table; true when a target was found. */
    protected boolean searchNearbyTarget() {
        for (final LivingEntity entity : user.level().getEntitiesOfClass(LivingEntity.class, getSearchArea())) {
            if (entity != user && entity.isAlive() && isAttackableTarget(entity) && user.getThreatTable().getThreatFor(entity) <= 0) {
                user.getThreatTable().addThreat(entity, 1);
            }
        }
        final LivingEntity strongest = user.getThreatTable().getTarget();
        target = strongest != null && isAttackableTarget(strongest) ? strongest : null;
        return target != null;
    }

    public abstract boolean isAttackableTarget(LivingEntity candidate);

    /** How close the owner must be to hit its target. */
    protected abstract double getAttackDistance();

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void resetTarget() {
        target = null;
    }

    public AABB getSearchArea() {
        return user.getBoundingBox().inflate(SEARCH_RANGE, SEARCH_RANGE / 4, SEARCH_RANGE);
    }

    /** Hits the target within reach, else walks towards it; stays attacking. */
    @Nullable
    private CombatAIStates attack() {
        if (target != null) {
            if (user.distanceToSqr(target) <= getAttackDistance() * getAttackDistance()) {
                user.swing(InteractionHand.MAIN_HAND);
                target.hurt(user.level().damageSources().mobAttack(user), ATTACK_DAMAGE);
            } else {
                user.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1.0);
            }
        }
        return null;
    }
}
