/*
 * Before the mourning AI's decide runs, CitizenMournHelper checks the citizen; when it reports
 * mourning expired and completed, the task is reset and IDLE is returned, skipping the original
 * decision. Otherwise decide runs as normal.
 */
package com.seltenex.mixin.common.leisure;

import com.seltenex.common.leisure.CitizenMournHelper;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.core.entity.ai.minimal.EntityAIMournCitizen;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents {@link EntityAIMournCitizen} from keeping a citizen in the
 * MOURNING state once the mourning period has expired.
 */
@Mixin(value = EntityAIMournCitizen.class, remap = false)
public abstract class EntityAIMournCitizenMixin
{
    @Shadow
    @Final
    private EntityCitizen citizen;

    @Shadow
    public abstract void reset();

    /**
     * At HEAD with cancellable set, returning IDLE here prevents the original decide from keeping
     * the citizen in MOURNING.
     */
    @Inject(method = "decide", at = @At("HEAD"), cancellable = true)
    private void selteNex$onDecideHead(final CallbackInfoReturnable<IState> cir)
    {
        if (CitizenMournHelper.checkAndCompleteMourningIfExpired(this.citizen))
        {
            // Reset runs before IDLE is returned so the mourning task's state does not carry into
            // the next activity.
            this.reset();
            cir.setReturnValue(CitizenAIState.IDLE);
        }
    }
}
