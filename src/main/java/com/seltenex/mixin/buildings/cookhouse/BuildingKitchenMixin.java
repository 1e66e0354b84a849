/*
 * Runs before the kitchen's canEat and returns false when
 * BuildingCapacityHelper.isReservedByAnyChef reports the stack as reserved; otherwise canEat runs
 * as normal.
 */
package com.seltenex.mixin.buildings.cookhouse;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides {@link BuildingKitchen#canEat} to check against the reservations of all chefs.
 */
@Mixin(value = BuildingKitchen.class, remap = false)
public abstract class BuildingKitchenMixin
{
    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true, remap = false)
    private void seltenex$checkAllChefsBeforeEating(
        final ItemStack stack,
        final CallbackInfoReturnable<Boolean> cir)
    {
        final BuildingKitchen self = (BuildingKitchen) (Object) this;
        // Only a true answer cancels the call, so this can turn an allowed item into a refused one
        // but never the other way round.
        if (BuildingCapacityHelper.isReservedByAnyChef(self, stack))
        {
            cir.setReturnValue(false);
        }
    }
}
