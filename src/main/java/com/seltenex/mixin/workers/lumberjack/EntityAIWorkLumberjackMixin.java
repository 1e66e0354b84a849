package com.seltenex.mixin.workers.lumberjack;

import com.seltenex.workers.lumberjack.LumberjackForestryHelper;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingLumberjack;
import com.minecolonies.core.colony.jobs.JobLumberjack;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.production.EntityAIWorkLumberjack;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Before MineColonies fills the item list, canopy drops are teleported to the lumberjack.
 * Replanting without saplings is handled by {@link LumberjackForestryHelper}.
 */
@Mixin(value = EntityAIWorkLumberjack.class, remap = false)
public abstract class EntityAIWorkLumberjackMixin extends AbstractEntityAICrafting<JobLumberjack, BuildingLumberjack> {

    @Shadow
    private int timeWaited;

    @Shadow
    protected abstract int findSaplingSlot();

    protected EntityAIWorkLumberjackMixin(@NotNull final JobLumberjack job) {
        super(job);
    }

    /**
     * Teleports canopy drops to the worker before MineColonies scans for items.
     */
    @Inject(
            method = "fillItemsList",
            at = @At("HEAD"))
    private void selteNex$onFillItemsList(CallbackInfo ci) {
        // Runs at HEAD, so drops moved here are already beside the worker when the original method
        // builds its item list.
        LumberjackForestryHelper.teleportCanopyDropsToLumberjack(world, worker, job);
    }

    /**
     * When no sapling is in the inventory, let the helper try to replant without one.
     */
    @Inject(
            method = "plantSapling(Lnet/minecraft/core/BlockPos;)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void selteNex$onPlantSapling(@NotNull final BlockPos location, CallbackInfoReturnable<Boolean> cir) {
        // Any found slot (anything but -1) leaves planting entirely to MineColonies.
        if (findSaplingSlot() != -1) {
            return;
        }

        // On failure no return value is set, so the original plantSapling still runs.
        if (LumberjackForestryHelper.tryReplantWithoutSaplings(world, worker, building, job, location)) {
            // Setting the return value cancels the original, so the wait reset, action count and
            // 10-tick delay are applied here instead.
            timeWaited = 0;
            this.incrementActionsDoneAndDecSaturation();
            setDelay(10);
            cir.setReturnValue(true);
        }
    }
}
