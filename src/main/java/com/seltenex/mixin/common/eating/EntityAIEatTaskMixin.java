/*
 * Reshapes the minimal eating task by hooking its state methods and aliasing its private fields,
 * so every write here changes the running task. Reset, an IDLE result from eat, and entry to
 * getFoodYourself each dismount the citizen from any chair. With the enhanced eating AI on, full
 * saturation ends goToEatingPlace and waitForFood early, and food in hand jumps straight to EAT.
 * The restaurantPos picked at the end of searchRestaurant is the same field that the waitForFood
 * redirect later prefers over a fresh search.
 */
package com.seltenex.mixin.common.eating;

import com.seltenex.buildings.restaurant.RestaurantSeatSelector;
import com.seltenex.common.eating.CitizenEatingHelper;
import com.seltenex.config.SelteNexConfig;
import com.seltenex.workers.deliveryman.DeliverymanLogisticsOptimizer;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIEatTask.class, remap = false)
public abstract class EntityAIEatTaskMixin {

    /**
     * Shadowed members bind to the task's own private members under the same names, so these names
     * must match the target class.
     */
    @Shadow
    @Final
    private EntityCitizen citizen;

    @Shadow
    private BlockPos restaurantPos;

    @Shadow
    private int waitingTicks;

    @Shadow
    private int timeOutWalking;

    /**
     * Shadow stubs are replaced by the real private methods, so the AssertionError bodies only
     * mark code that is never reached.
     */
    @Shadow
    private boolean hasFood() {
        throw new AssertionError();
    }

    @Shadow
    private void reset() {
        throw new AssertionError();
    }

    /**
     * A RETURN injection fires at every normal return, including the reset() calls made by the
     * hooks below, so those calls dismount too.
     */
    @Inject(method = "reset", at = @At("RETURN"))
    private void selteNex$onReset(CallbackInfo ci) {
        CitizenEatingHelper.ensureDismountedFromChair(citizen);
    }

    @Inject(method = "eat", at = @At("RETURN"))
    private void selteNex$onEatReturn(CallbackInfoReturnable<IState> cir) {
        // Any returned state other than IDLE leaves the seat untouched.
        if (cir.getReturnValue() == CitizenAIState.IDLE) {
            CitizenEatingHelper.ensureDismountedFromChair(citizen);
        }
    }

    @Inject(method = "goToEatingPlace", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGoToEatingPlaceHead(CallbackInfoReturnable<EntityAIEatTask.EatingState> cir) {
        // With the flag off, nothing is set and the original method runs as is.
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get()) {
            return;
        }

        final ICitizenData citizenData = citizen.getCitizenData();
        // At full saturation (20), the task resets, marks justAte and reports DONE instead of
        // walking on.
        if (citizenData != null && citizenData.getSaturation() >= 20) {
            // Calling reset() before setJustAte also triggers the dismount hook on reset.
            reset();
            citizenData.setJustAte(true);
            cir.setReturnValue(EntityAIEatTask.EatingState.DONE);
            return;
        }

        // Zeroing both counters means EAT starts without carrying over wait or walk ticks from
        // this trip.
        if (hasFood()) {
            waitingTicks = 0;
            timeOutWalking = 0;
            cir.setReturnValue(EntityAIEatTask.EatingState.EAT);
        }
    }

    @Inject(method = "waitForFood", at = @At("HEAD"), cancellable = true)
    private void selteNex$onWaitForFoodHead(CallbackInfoReturnable<EntityAIEatTask.EatingState> cir) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get()) {
            return;
        }

        final ICitizenData citizenData = citizen.getCitizenData();
        // Same full-saturation cutoff, so waiting ends as soon as the citizen is fed. There is no
        // food-in-hand shortcut here.
        if (citizenData != null && citizenData.getSaturation() >= 20) {
            reset();
            citizenData.setJustAte(true);
            cir.setReturnValue(EntityAIEatTask.EatingState.DONE);
        }
    }

    @Redirect(
            method = "waitForFood",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/api/colony/managers/interfaces/IRegisteredStructureManager;getBestBuilding(Lnet/minecraft/core/BlockPos;Ljava/lang/Class;)Lnet/minecraft/core/BlockPos;"
            ),
            remap = false
    )
    private BlockPos selteNex$preserveSelectedRestaurantInWaitForFood(IRegisteredStructureManager manager,
                                                                            BlockPos startPos,
                                                                            Class<?> buildingClass) {
        // The current target is kept only while it still resolves to a BuildingCook. A null
        // position, or one holding another building type, falls through to the normal search.
        if (SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get()
                && restaurantPos != null
                && manager.getBuilding(restaurantPos) instanceof BuildingCook) {
            return restaurantPos;
        }

        // Preserve previous behavior when no active cook-building target exists.
        return manager.getBestBuilding(startPos, BuildingCook.class);
    }

    @Inject(method = "getFoodYourself", at = @At("HEAD"))
    private void selteNex$onGetFoodYourselfHead(CallbackInfoReturnable<EntityAIEatTask.EatingState> cir) {
        // The helper is called with no config check, so the original getFoodYourself always begins
        // after a dismount attempt.
        CitizenEatingHelper.ensureDismountedFromChair(citizen);
    }

    @Inject(method = "goToHut", at = @At("HEAD"), cancellable = true)
    private void selteNex$allowCourierToEatAtWarehouse(CallbackInfoReturnable<EntityAIEatTask.EatingState> cir) {
        // A non-null state replaces goToHut's result entirely, while null lets the original run;
        // enableEnhancedEatingAI is not consulted here.
        final EntityAIEatTask.EatingState warehouseState = DeliverymanLogisticsOptimizer.tryEatAtWarehouse(citizen);
        if (warehouseState != null) {
            cir.setReturnValue(warehouseState);
        }
    }

    @Inject(method = "searchRestaurant", at = @At("RETURN"))
    private void selteNex$onSearchRestaurant(CallbackInfoReturnable<EntityAIEatTask.EatingState> cir) {
        // Both the enhanced AI and table preordering must be enabled for this to run.
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get()
                || !SelteNexConfig.CITIZEN_COMMON.preorderRestaurantTable.get()) {
            return;
        }

        final ICitizenData citizenData = citizen.getCitizenData();
        if (citizenData == null) {
            return;
        }

        // The search origin falls back from work building to home building to the citizen's own
        // block, so a citizen with neither building still gets a position.
        final BlockPos searchFrom = citizenData.getWorkBuilding() != null
                ? citizenData.getWorkBuilding().getPosition()
                : (citizenData.getHomeBuilding() != null
                ? citizenData.getHomeBuilding().getPosition()
                : citizen.blockPosition());

        final BlockPos balancedPos = RestaurantSeatSelector.selectLeastCrowdedRestaurant(citizen, searchFrom);
        // A null selection keeps whatever restaurantPos the original search left, so this can
        // replace the target but never clear it.
        if (balancedPos != null) {
            restaurantPos = balancedPos;
        }
    }
}
