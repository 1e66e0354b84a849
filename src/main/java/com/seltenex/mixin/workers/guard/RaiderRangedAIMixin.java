/*
 * Changes how ranged raiders pick targets, in the same way as the melee raider hooks. The helper
 * can reject the current target before the inherited check. Nearby guard threat is applied ahead
 * of the inherited search. With rebalancing on, the helper's verdict replaces the original
 * attackability test.
 */
package com.seltenex.mixin.workers.guard;

import com.seltenex.workers.guard.GuardCombatAndDutyHelper;
import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.mobs.AbstractEntityMinecoloniesMonster;
import com.minecolonies.core.entity.ai.combat.AttackMoveAI;
import com.minecolonies.core.entity.mobs.aitasks.RaiderRangedAI;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RaiderRangedAI.class, remap = false)
public abstract class RaiderRangedAIMixin<T extends AbstractEntityMinecoloniesMonster & IThreatTableEntity> extends AttackMoveAI<T> {

    protected RaiderRangedAIMixin(final T owner, final ITickRateStateMachine<IState> stateMachine) {
        super(owner, stateMachine);
    }

    @Override
    protected boolean checkForTarget() {
        // Rejection goes through resetTarget before returning false, so the inherited check never
        // sees the discarded target.
        if (!GuardCombatAndDutyHelper.evaluateRaiderCurrentTarget(this.user, this.target)) {
            this.resetTarget();
            return false;
        }
        return super.checkForTarget();
    }

    @Override
    protected boolean searchNearbyTarget() {
        // Guard threat is applied first so that the parent search runs with it already in place.
        GuardCombatAndDutyHelper.applyRaiderNearbyGuardThreat(this.user, this.getSearchArea());
        return super.searchNearbyTarget();
    }

    @Inject(method = "isAttackableTarget", at = @At("HEAD"), cancellable = true)
    private void selteNex$onIsAttackableTarget(final LivingEntity candidate, final CallbackInfoReturnable<Boolean> cir) {
        // With rebalancing disabled, the original isAttackableTarget result is used unchanged.
        if (GuardCombatAndDutyHelper.isRaiderThreatRebalancingEnabled()) {
            cir.setReturnValue(GuardCombatAndDutyHelper.isRaiderAttackableTarget(candidate));
        }
    }

}
