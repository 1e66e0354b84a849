/*
 * Replaces BuildingCook.getNextSittingPosition with RestaurantSeatSelector's choice of seat when
 * the enhanced eating AI option is on in the citizen config; with the option off the original
 * method runs unchanged.
 */
package com.seltenex.mixin.buildings.restaurant;

import com.seltenex.buildings.restaurant.RestaurantSeatSelector;
import com.seltenex.config.SelteNexConfig;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BuildingCook.class, remap = false)
public abstract class BuildingCookMixin
{
    @Inject(method = "getNextSittingPosition", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGetNextSittingPosition(CallbackInfoReturnable<BlockPos> cir)
    {
        // The option is read on each call rather than cached here.
        if (SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get())
        {
            // Setting a return value at HEAD cancels the original method, so the selector's result
            // is what callers get.
            cir.setReturnValue(RestaurantSeatSelector.findAvailableSittingPosition((BuildingCook)(Object) this));
        }
    }
}
