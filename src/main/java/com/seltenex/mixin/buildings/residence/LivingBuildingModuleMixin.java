/*
 * Runs at every return of LivingBuildingModule.getModuleMax and hands the module and the bed
 * maximum it computed to BuildingCapacityHelper.computeResidenceBedMax, whose result is returned
 * in its place when it differs.
 */
package com.seltenex.mixin.buildings.residence;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link BuildingCapacityHelper} adjust the bed maximum reported by
 * {@link LivingBuildingModule#getModuleMax}.
 */
@Mixin(value = LivingBuildingModule.class, remap = false)
public abstract class LivingBuildingModuleMixin
{
    @Inject(
        method = "getModuleMax",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private void seltenex$scaleResidenceBedMax(final CallbackInfoReturnable<Integer> cir)
    {
        // The cast through Object is how a mixin refers to the target instance, because the mixin
        // class is not a LivingBuildingModule at compile time.
        final LivingBuildingModule self = (LivingBuildingModule)(Object) this;
        final int base = cir.getReturnValue();
        final int effective = BuildingCapacityHelper.computeResidenceBedMax(self, base);
        // If the helper turns a base of 4 into 6, callers see 6; if it gives back 4, the original
        // return stands untouched.
        if (effective != base)
        {
            cir.setReturnValue(effective);
        }
    }
}
