/*
 * Replaces the result of the disease handler's isHurt check: after the original method returns,
 * its answer and the citizen's data go to CitizenHealthAndHospitalHelper.evaluateIsHurt, and that
 * helper's value is what callers receive.
 */
package com.seltenex.mixin.common.health;

import com.seltenex.common.health.CitizenHealthAndHospitalHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenDiseaseHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override the result of {@link CitizenDiseaseHandler#isHurt()} with a
 * configurable evaluation.
 */
@Mixin(value = CitizenDiseaseHandler.class, remap = false)
public abstract class CitizenDiseaseHandlerMixin
{
    /**
     * Shadow of the target's citizen data, read when isHurt returns and handed to the helper.
     */
    @Shadow
    @Final
    private ICitizenData citizenData;

    /**
     * Injecting at RETURN lets the original body finish first, so its result can be passed on;
     * cancellable is required for setReturnValue.
     */
    @Inject(method = "isHurt", at = @At("RETURN"), cancellable = true)
    private void seltenex$evaluateConfigurableIsHurt(final CallbackInfoReturnable<Boolean> cir)
    {
        cir.setReturnValue(CitizenHealthAndHospitalHelper.evaluateIsHurt(this.citizenData, cir.getReturnValue()));
    }
}
