/*
 * Short-circuits the happiness statistics that the food handler computes. At the head of
 * getFoodHappinessStats, whenever CitizenEatingHelper.shouldIgnoreFoodLevelRequirements() returns
 * true, the original method is cancelled; otherwise it runs unchanged.
 */
package com.seltenex.mixin.common.eating;

import com.seltenex.common.eating.CitizenEatingHelper;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenFoodHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenFoodHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bypasses happiness-based food allowance gating when configured.
 */
@Mixin(value = CitizenFoodHandler.class, remap = false)
public abstract class CitizenFoodHandlerMixin {

    @Inject(method = "getFoodHappinessStats", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGetFoodHappinessStats(CallbackInfoReturnable<ICitizenFoodHandler.CitizenFoodStats> cir) {
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()) {
            // The shared constant is returned by reference, so every citizen gets the same stats
            // object for as long as the check holds.
            cir.setReturnValue(CitizenEatingHelper.MAX_FOOD_HAPPINESS_STATS);
        }
    }
}
