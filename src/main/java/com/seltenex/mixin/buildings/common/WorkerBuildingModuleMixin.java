/*
 * Hooks the return of WorkerBuildingModule.getModuleMax so that
 * BuildingCapacityHelper.computeWorkerModuleMax can replace the value the module computed.
 */
package com.seltenex.mixin.buildings.common;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the WorkerBuildingModule instance count based on:
 * - Advanced Colonies capacity settings.
 */
@Mixin(value = WorkerBuildingModule.class, remap = false)
public abstract class WorkerBuildingModuleMixin
{
    @Inject(method = "getModuleMax", at = @At("RETURN"), cancellable = true, remap = false)
    private void seltenex$scaleWorkerModuleMax(final CallbackInfoReturnable<Integer> cir)
    {
        // The double cast through Object is needed because the mixin class is not a subtype of
        // WorkerBuildingModule at compile time.
        final WorkerBuildingModule self = (WorkerBuildingModule) (Object) this;
        final int base = cir.getReturnValue();
        final int effective = BuildingCapacityHelper.computeWorkerModuleMax(self, base);
        // The return value is replaced only when the helper's value differs, so an unchanged
        // result leaves the original return as it was.
        if (effective != base)
        {
            cir.setReturnValue(effective);
        }
    }
}
