/*
 * Scales a warehouse's courier limit: after CourierAssignmentModule.getModuleMax computes its
 * value, the owning building's level and that value go to
 * BuildingCapacityHelper.computeWarehouseCourierMax, whose result replaces the return when it
 * differs. Extending AbstractBuildingModule lets the mixin read the inherited building field
 * directly.
 */
package com.seltenex.mixin.buildings.warehouse;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.core.colony.buildings.modules.CourierAssignmentModule;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link BuildingCapacityHelper} adjust the warehouse courier maximum
 * based on the building level.
 */
@Mixin(value = CourierAssignmentModule.class, remap = false)
public abstract class CourierAssignmentModuleMixin extends AbstractBuildingModule
{
    @Inject(
        method = "getModuleMax",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private void seltenex$scaleWarehouseCourierMax(final CallbackInfoReturnable<Integer> cir)
    {
        // A module with no building has no level to scale by, so the original maximum is kept.
        if (building != null)
        {
            final int base = cir.getReturnValue();
            final int effective = BuildingCapacityHelper.computeWarehouseCourierMax(building.getBuildingLevel(), base);
            // For example, a base of 2 is returned as is whenever the helper also yields 2 for
            // this level.
            if (effective != base)
            {
                cir.setReturnValue(effective);
            }
        }
    }
}
