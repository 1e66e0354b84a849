/*
 * Adjusts the farmer worker AI at five points: it rescales the action delay, advances a field's
 * crop-rotation calendar and can replace how the next cell is chosen, and tries a right-click
 * harvest before the stock harvest logic. After a harvest that succeeded it runs a follow-up hook,
 * and it rescales harvest drops by the worker's primary skill level. The shadowed didWork flag is
 * shared between the two harvestIfAble hooks. The HEAD hook sets it when its own harvest succeeds,
 * and the RETURN hook acts only when it is true.
 */
package com.seltenex.mixin.workers.farmer;

import com.seltenex.workers.farmer.AgricultureWorkHelper;
import com.seltenex.workers.farmer.IFarmFieldCropRotation;
import com.minecolonies.api.colony.buildingextensions.IBuildingExtension;
import com.minecolonies.core.colony.buildingextensions.FarmField;
import com.minecolonies.core.colony.buildings.modules.BuildingExtensionsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingFarmer;
import com.minecolonies.core.colony.jobs.JobFarmer;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkFarmer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIWorkFarmer.class, remap = false)
public abstract class EntityAIWorkFarmerMixin extends AbstractEntityAICrafting<JobFarmer, BuildingFarmer> {

    /**
     * Shadow of the target's own flag. The right-click harvest path sets it, and the after-harvest
     * hook requires it.
     */
    @Shadow private boolean didWork;

    @Shadow protected abstract BlockPos getSurfacePos(BlockPos pos);
    @Shadow protected abstract BlockPos findHarvestableSurface(BlockPos surface);

    protected EntityAIWorkFarmerMixin(@NotNull JobFarmer job) {
        super(job);
    }

    @Inject(
            method = "getLevelDelay",
            at = @At("RETURN"),
            cancellable = true
    )
    private void selteNex$onGetLevelDelay(CallbackInfoReturnable<Integer> cir) {
        // Injected at RETURN, so the helper receives the delay the target already computed and its
        // result replaces it.
        cir.setReturnValue(AgricultureWorkHelper.computeFarmerActionDelay(cir.getReturnValue()));
    }

    @Inject(
            method = "nextValidCell",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selteNex$onNextValidCell(FarmField farmField, CallbackInfoReturnable<BlockPos> cir) {
        // Without a building or a field, the target's own method runs unchanged.
        if (building == null || farmField == null) {
            return;
        }

        // The rotation day advances each time a next cell is requested, before any cell is chosen,
        // using the colony's day counter. If any link in the worker-to-colony chain is null, only
        // this advance is skipped; the scan override below can still apply.
        if (farmField instanceof IFarmFieldCropRotation rotation
                && worker != null
                && worker.getCitizenColonyHandler() != null
                && worker.getCitizenColonyHandler().getColonyOrRegister() != null) {
            rotation.selteNex$advanceDay(worker.getCitizenColonyHandler().getColonyOrRegister().getDay());
        }

        // When the helper reports the spiral scan fix as enabled, its result replaces the target's
        // method completely. Otherwise the original scan runs.
        if (AgricultureWorkHelper.isSpiralFieldScanFixed()) {
            cir.setReturnValue(AgricultureWorkHelper.computeNextSpiralValidCell(building, farmField));
        }
    }

    @Inject(
            method = "harvestIfAble",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selteNex$onBeforeHarvestIfAble(BlockPos position, CallbackInfoReturnable<Boolean> cir) {
        if (position == null
                || building == null
                || world == null
                || worker == null) {
            return;
        }

        // Only the building's current extension is considered. If that extension is not a
        // FarmField, the stock harvest proceeds untouched.
        BuildingExtensionsModule module = building.getFirstModuleOccurance(BuildingExtensionsModule.class);
        IBuildingExtension ext = module != null ? module.getCurrentExtension() : null;
        if (!(ext instanceof FarmField farmField)) {
            return;
        }

        // Resolves the position the same way as the target, first to the surface block and then to
        // a harvestable block. A null result hands control back to the stock harvest.
        BlockPos harvestableSurface = findHarvestableSurface(getSurfacePos(position));
        if (harvestableSurface == null) {
            return;
        }

        // On success the stock harvest is skipped and true is returned. didWork is set so that it
        // reflects this harvest.
        if (AgricultureWorkHelper.tryRightClickHarvestCrop(world, worker, farmField, harvestableSurface)) {
            didWork = true;
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "harvestIfAble",
            at = @At("RETURN")
    )
    private void selteNex$onAfterHarvestIfAble(BlockPos position, CallbackInfoReturnable<Boolean> cir) {
        // Runs only after a harvest that returned true while didWork is set.
        if (position == null || !Boolean.TRUE.equals(cir.getReturnValue()) || !didWork || building == null) {
            return;
        }

        BuildingExtensionsModule module = building.getFirstModuleOccurance(BuildingExtensionsModule.class);
        IBuildingExtension ext = module != null ? module.getCurrentExtension() : null;
        // May be null when the current extension is not a FarmField. The helper still gets called,
        // with a null field.
        FarmField farmField = ext instanceof FarmField ff ? ff : null;
        BlockPos surfacePos = getSurfacePos(position);

        AgricultureWorkHelper.onAfterFarmerHarvest(world, worker, farmField, surfacePos);
    }

    @Inject(
            method = "increaseBlockDrops",
            at = @At("RETURN"),
            cancellable = true
    )
    private void selteNex$onIncreaseBlockDrops(List<ItemStack> drops, CallbackInfoReturnable<List<ItemStack>> cir) {
        // A null result from the target is left as is. Any other list is replaced by the helper's
        // copy, scaled by the primary skill level.
        List<ItemStack> vanillaDrops = cir.getReturnValue();
        if (vanillaDrops == null) {
            return;
        }

        cir.setReturnValue(AgricultureWorkHelper.scaleFarmerHarvestDrops(vanillaDrops, getPrimarySkillLevel()));
    }
}
