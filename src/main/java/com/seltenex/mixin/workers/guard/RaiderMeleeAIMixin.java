/*
 * Changes how melee raiders pick targets. The current target is checked by the helper before the
 * inherited check. Threat from nearby guards is applied before the inherited search. When
 * rebalancing is on, the helper alone decides whether a candidate can be attacked.
 */
package com.seltenex.mixin.workers.guard;

import com.seltenex.workers.guard.GuardCombatAndDutyHelper;
import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.mobs.AbstractEntityMinecoloniesMonster;
import com.minecolonies.core.entity.ai.combat.AttackMoveAI;
import com.minecolonies.core.entity.mobs.aitasks.RaiderMeleeAI;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RaiderMeleeAI.class, remap = false)
public abstract class RaiderMeleeAIMixin<T extends AbstractEntityMinecoloniesMonster & IThreatTableEntity> extends AttackMoveAI<T> {

    protected RaiderMeleeAIMixin(final T owner, final ITickRateStateMachine<IState> stateMachine) {
        super(owner, stateMachine);
    }

    @Override
    protected boolean checkForTarget() {
        // A rejected target is cleared before returning false, so the raider does not keep chasing
        // it.
        if (!GuardCombatAndDutyHelper.evaluateRaiderCurrentTarget(this.user, this.target)) {
            this.resetTarget();
            return false;
        }
        return super.checkForTarget();
    }

    @Override
    protected boolean searchNearbyTarget() {
        // This runs before the parent search, so any threat it adds is already in place when that
        // search runs.
        GuardCombatAndDutyHelper.applyRaiderNearbyGuardThreat(this.user, this.getSearchArea());
        return super.searchNearbyTarget();
    }

    @Inject(method = "isAttackableTarget", at = @At("HEAD"), cancellable = true)
    private void selteNex$onIsAttackableTarget(final LivingEntity candidate, final CallbackInfoReturnable<Boolean> cir) {
        // When rebalancing is off, the callback is left alone and the original isAttackableTarget
        // decides.
        if (GuardCombatAndDutyHelper.isRaiderThreatRebalancingEnabled()) {
            cir.setReturnValue(GuardCombatAndDutyHelper.isRaiderAttackableTarget(candidate));
        }
    }

}
