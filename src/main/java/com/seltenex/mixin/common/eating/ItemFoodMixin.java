/*
 * Overrides the tier that these food items report. When the helper's ignore check holds, getTier
 * returns MAX_FOOD_TIER before the item's own tier is read. This is the same constant getFoodTier
 * gives eligible foods in FoodUtilsMixin.
 */
package com.seltenex.mixin.common.eating;

import com.seltenex.common.eating.CitizenEatingHelper;
import com.minecolonies.core.items.ItemFood;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemFood.class, remap = false)
public abstract class ItemFoodMixin {

    @Inject(method = "getTier", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGetTier(CallbackInfoReturnable<Integer> cir) {
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()) {
            cir.setReturnValue(CitizenEatingHelper.MAX_FOOD_TIER);
        }
    }
}
