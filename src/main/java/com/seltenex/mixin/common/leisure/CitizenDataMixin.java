/*
 * Changes two parts of citizen data: in update, the leisureTime field is overwritten with
 * CitizenLeisureHelper's computed value just before the first access to interactedRecently, and
 * needsBetterFood is taken over by CitizenEatingHelper when food-level requirements are ignored or
 * the enhanced eating AI is on. Otherwise needsBetterFood runs unchanged.
 */
package com.seltenex.mixin.common.leisure;

import com.seltenex.common.eating.CitizenEatingHelper;
import com.seltenex.common.leisure.CitizenLeisureHelper;
import com.seltenex.config.SelteNexConfig;
import com.minecolonies.core.colony.CitizenData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override the leisure-time update inside {@link CitizenData#update} and
 * {@link CitizenData#needsBetterFood()}.
 */
@Mixin(value = CitizenData.class, remap = false)
public abstract class CitizenDataMixin
{
    @Shadow
    private int leisureTime;

    /**
     * The hook's position depends on interactedRecently being accessed in update; ordinal 0 picks
     * its first access.
     */
    @Inject(method = "update",
            at = @At(value = "FIELD",
                     target = "Lcom/minecolonies/core/colony/CitizenData;interactedRecently:I",
                     ordinal = 0))
    private void seltenex$applyConfigurableLeisureTime(final int tickRate, final CallbackInfo ci)
    {
        final CitizenData self = (CitizenData) (Object) this;
        // The helper receives the current value and tick rate and its return is written straight
        // into the shadowed field.
        this.leisureTime = CitizenLeisureHelper.computeUpdatedLeisureTime(self, this.leisureTime, tickRate);
    }

    @Inject(method = "needsBetterFood", at = @At("HEAD"), cancellable = true)
    private void seltenex$fixNeedsBetterFood(final CallbackInfoReturnable<Boolean> cir)
    {
        // Take over whenever food-level requirements are ignored or the
        // enhanced eating AI is enabled.
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()
            || SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get())
        {
            final CitizenData self = (CitizenData) (Object) this;
            // Setting a value at HEAD skips the original needsBetterFood entirely.
            cir.setReturnValue(CitizenEatingHelper.evaluateNeedsBetterFood(self));
        }
    }
}
