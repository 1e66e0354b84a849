/*
 * Post-processes the static guard factor of the happiness handler: the returned security factor
 * and the colony go to GuardPatrolAndSwarmHelper, whose coverage-bonus result becomes the new
 * return value.
 */
package com.seltenex.mixin.common.leisure;

import com.seltenex.workers.guard.GuardPatrolAndSwarmHelper;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override {@link CitizenHappinessHandler#getGuardFactor} to apply a
 * guard coverage bonus to the security factor.
 */
@Mixin(value = CitizenHappinessHandler.class, remap = false)
public abstract class CitizenHappinessHandlerMixin {

    /**
     * The target method is static, so this handler must be static too and has no instance state.
     */
    @Inject(
        method = "getGuardFactor",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void selteNex$onGetGuardFactorReturn(final IColony colony, final CallbackInfoReturnable<Double> cir) {
        // A null return falls back to 1.0, avoiding an unboxing exception; for example, null
        // yields a base factor of 1.0 for the helper.
        final double baseFactor = cir.getReturnValue() != null ? cir.getReturnValue() : 1.0;
        cir.setReturnValue(GuardPatrolAndSwarmHelper.computeSecurityFactorWithCoverageBonus(colony, baseFactor));
    }
}
