/*
 * Hooks the planter's mining action just before the worker picks up items. For harvests only, it
 * passes the active plantation module's action position to the helper's post-harvest hook.
 */
package com.seltenex.mixin.workers.farmer;

import com.seltenex.workers.farmer.AgricultureWorkHelper;
import com.minecolonies.api.colony.buildingextensions.plantation.IPlantationModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingPlantation;
import com.minecolonies.core.colony.jobs.JobPlanter;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkPlanter;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIWorkPlanter.class, remap = false)
public abstract class EntityAIWorkPlanterMixin extends AbstractEntityAICrafting<JobPlanter, BuildingPlantation> {

    /**
     * Shadow of the target's current module result, read here only for its action position.
     */
    @Shadow private IPlantationModule.PlantationModuleResult activeModuleResult;

    protected EntityAIWorkPlanterMixin(@NotNull JobPlanter job) {
        super(job);
    }

    /**
     * The injection point is the pickupItems call inside handleMiningAction. The hook therefore
     * runs after mining and before the worker collects the drops.
     */
    @Inject(
            method = "handleMiningAction",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/util/citizenutils/CitizenItemUtils;pickupItems(Lcom/minecolonies/api/entity/citizen/AbstractEntityCitizen;)V"
            )
    )
    private void selteNex$onBeforePlanterPickupItems(boolean isHarvest, CallbackInfoReturnable<?> cir) {
        // Mining that is not a harvest, or a call with no active module result, skips the hook.
        if (!isHarvest || activeModuleResult == null) {
            return;
        }

        AgricultureWorkHelper.onAfterPlanterHarvest(world, worker, activeModuleResult.getActionPosition());
    }
}
