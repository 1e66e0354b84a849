/*
 * Replaces two Builder work-order checks with distance-free versions whenever
 * StructureWorkModeHelper allows orders anywhere; otherwise both original methods run unchanged.
 */
package com.seltenex.mixin.buildings.builder;

import com.seltenex.workers.builder.StructureWorkModeHelper;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.workorders.AbstractWorkOrder;
import com.minecolonies.core.colony.workorders.WorkOrderBuilding;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Relaxes native MineColonies Builder structure ordering validation.
 */
@Mixin(value = WorkOrderBuilding.class, remap = false)
public abstract class WorkOrderBuildingMixin extends AbstractWorkOrder {

    @Inject(method = "canBuild", at = @At("HEAD"), cancellable = true)
    private void selteNex$onCanBuild(final IBuilding builderBuilding, final CallbackInfoReturnable<Boolean> cir) {
        if (StructureWorkModeHelper.canBuilderAcceptOrdersAnywhere()) {
            // Setting a return value on this cancellable head injection skips the original
            // canBuild, so only the builder type and canBuildIgnoringDistance decide, and a
            // non-builder hut gets false.
            cir.setReturnValue(builderBuilding instanceof BuildingBuilder 
                && canBuildIgnoringDistance(builderBuilding, builderBuilding.getPosition(), builderBuilding.getBuildingLevel()));
        }
    }

    @Inject(method = "tooFarFromAnyBuilder", at = @At("HEAD"), cancellable = true)
    private void selteNex$onTooFarFromAnyBuilder(final IColony colony, final int level, final CallbackInfoReturnable<Boolean> cir) {
        if (StructureWorkModeHelper.canBuilderAcceptOrdersAnywhere() && colony != null) {
            // With distance ignored, an order counts as too far only when no Builder hut in the
            // colony has a citizen assigned; a null colony falls through to the original check.
            boolean noAssignedBuilder = colony.getServerBuildingManager().getBuildings().values().stream()
                .noneMatch(b -> b instanceof BuildingBuilder
                    && !b.getAllAssignedCitizen().isEmpty());
            cir.setReturnValue(noAssignedBuilder);
        }
    }
}
