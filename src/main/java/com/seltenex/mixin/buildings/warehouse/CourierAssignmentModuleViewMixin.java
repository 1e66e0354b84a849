/*
 * Gives the client the same courier scaling as the server module: after
 * CourierAssignmentModuleView.getMaxInhabitants returns, the viewed building's level and that
 * value pass through the same BuildingCapacityHelper.computeWarehouseCourierMax. For an equal
 * level and base, the view therefore shows the figure the server module reports.
 */
package com.seltenex.mixin.buildings.warehouse;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import com.minecolonies.core.colony.buildings.moduleviews.CourierAssignmentModuleView;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side counterpart to {@link CourierAssignmentModuleMixin}, so the
 * module view reports the same courier maximum.
 */
@Mixin(value = CourierAssignmentModuleView.class, remap = false)
public abstract class CourierAssignmentModuleViewMixin extends AbstractBuildingModuleView
{
    @Inject(
        method = "getMaxInhabitants",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private void seltenex$scaleClientCourierMax(final CallbackInfoReturnable<Integer> cir)
    {
        // Without a building view there is no level to pass, so the unscaled value stands.
        if (buildingView != null)
        {
            final int base = cir.getReturnValue();
            final int effective = BuildingCapacityHelper.computeWarehouseCourierMax(buildingView.getBuildingLevel(), base);
            if (effective != base)
            {
                cir.setReturnValue(effective);
            }
        }
    }
}
