package com.seltenex.mixin.workers.cook;

import com.seltenex.workers.cook.CookServiceOptimizer;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIUsesFurnace;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkCook;

import java.util.Queue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies Cook-specific optimizer hooks for customer serving.
 */
@Mixin(value = EntityAIWorkCook.class, remap = false)
public abstract class EntityAIWorkCookMixin extends AbstractEntityAIUsesFurnace<JobCook, BuildingCook> {

    /**
     * Shared with the target class. This mixin only peeks at it and never removes entries.
     */
    @Shadow
    @Final
    private Queue<AbstractEntityCitizen> citizenToServe;

    @Shadow
    @Final
    private Queue<Player> playerToServe;

    /**
     * The customer the walk redirect accepted during the current serveFoodToCitizen call. The
     * inventory redirect reads it, and it is null until a customer is accepted.
     */
    @Unique
    @Nullable
    private AbstractEntityCitizen seltenex$activeServedCustomer;

    protected EntityAIWorkCookMixin(@NotNull final JobCook job) {
        super(job);
    }

    /**
     * Delegates the Cook's meal detection to the shared optimizer helper.
     *
     * @param stack the offered stack
     * @param citizen the citizen to feed
     * @param cir current return value wrapper
     */
    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true, remap = false)
    private void selteNex$onCanEat(final ItemStack stack, final AbstractEntityCitizen citizen,
            final CallbackInfoReturnable<Boolean> cir) {
        // Always sets a return value at HEAD, so the original canEat body never runs.
        cir.setReturnValue(CookServiceOptimizer.canCitizenEatStack(stack, citizen));
    }

    /**
     * Applies the optimizer's state choice after the Cook decides the next state.
     *
     * @param cir current return value wrapper
     */
    @Inject(method = "checkForImportantJobs", at = @At("RETURN"), cancellable = true)
    private void seltenex$onCheckForImportantJobsReturn(final CallbackInfoReturnable<IAIState> cir) {
        // Runs after the original state choice and hands that choice to the optimizer.
        final IAIState nextState = CookServiceOptimizer.onCheckForImportantJobsReturn(this.world, this.worker,
                this.building, this.citizenToServe, this.playerToServe, cir.getReturnValue());
        // A reference comparison, so the return value is only replaced when the optimizer picked a
        // different state object.
        if (nextState != cir.getReturnValue()) {
            cir.setReturnValue(nextState);
        }
    }

    /**
     * Clears the active customer and lets the optimizer prepare the serving queue before serving starts.
     *
     * @param cir current return value wrapper
     */
    @Inject(method = "serveFoodToCitizen", at = @At("HEAD"))
    private void seltenex$onServeFoodToCitizenHead(final CallbackInfoReturnable<IAIState> cir) {
        // Cleared first so a customer from an earlier call cannot reach the inventory check. If
        // the walk redirect never accepts anyone, that check receives null.
        this.seltenex$activeServedCustomer = null;
        CookServiceOptimizer.onServeFoodToCitizenHead(this.world, this.worker, this.building, this.citizenToServe);
    }

    /**
     * Replaces Cook's seat-offset range check with the customer's position.
     *
     * @param buildingCook the cook building
     * @param rawPos raw serving position computed by vanilla
     * @return {@code true} when the customer counts as inside the building after optimizer adjustments
     */
    @Redirect(
            method = "serveFoodToCitizen",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/colony/buildings/workerbuildings/BuildingCook;isInBuilding(Lnet/minecraft/core/BlockPos;)Z"),
            remap = false)
    private boolean seltenex$isSeatedCustomerInBuilding(final BuildingCook buildingCook, final BlockPos rawPos) {
        // peek() returns null on an empty queue, and that null is passed through to the optimizer.
        return CookServiceOptimizer.isCustomerInBuilding(buildingCook, this.citizenToServe.peek(), rawPos);
    }

    /**
     * Serves immediately when the cook is already close to the customer, otherwise walks there.
     *
     * @param self the worker AI instance
     * @param targetPos the original serving position
     * @return {@code true} when the cook can serve now
     */
    @Redirect(
            method = "serveFoodToCitizen",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/entity/ai/workers/service/EntityAIWorkCook;walkToWorkPos(Lnet/minecraft/core/BlockPos;)Z"),
            remap = false)
    private boolean seltenex$walkToCustomerOrServeInRange(final EntityAIWorkCook self, final BlockPos targetPos) {
        // Peeked rather than polled, because removing the customer stays with the original method.
        AbstractEntityCitizen customer = this.citizenToServe.peek();
        // May be null, in which case the walk falls back to the original target.
        BlockPos effectivePos = CookServiceOptimizer.getEffectiveCustomerPos(customer, targetPos);
        if (CookServiceOptimizer.isWithinImmediateServeRange(this.worker, effectivePos)) {
            // Navigation is halted only when no other customer is queued behind this one.
            if (this.citizenToServe.size() <= 1) {
                this.worker.getNavigation().stop();
            }
            // Recorded before the optimizer hook so the inventory redirect checks the same
            // customer that was served.
            this.seltenex$activeServedCustomer = customer;
            CookServiceOptimizer.onCustomerServed(this.worker, customer);
            return true;
        }

        // This call happens outside serveFoodToCitizen, so it is not redirected again and
        // recursion cannot occur.
        boolean arrived = this.walkToWorkPos(effectivePos != null ? effectivePos : targetPos);
        if (arrived) {
            // The customer is only marked served on the tick the cook arrives. Ticks spent still
            // walking return false and leave the field null.
            this.seltenex$activeServedCustomer = customer;
            CookServiceOptimizer.onCustomerServed(this.worker, customer);
        }
        return arrived;
    }

    /**
     * Checks the served customer's inventory for menu-allowed food via the optimizer.
     *
     * @param citizenInventory customer inventory
     * @param rawMenuPredicate original menu-allowed predicate
     * @return {@code true} when the customer still has acceptable food in their inventory
     */
    @Redirect(
            method = "serveFoodToCitizen",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/api/util/InventoryUtils;hasItemInItemHandler(Lnet/neoforged/neoforge/items/IItemHandler;Ljava/util/function/Predicate;)Z"),
            remap = false)
    private boolean seltenex$hasValidMenuFoodInCustomerInventory(
            final IItemHandler citizenInventory,
            final Predicate<ItemStack> rawMenuPredicate) {
        // The customer may be null if no serve happened on this call.
        return CookServiceOptimizer.hasValidMenuFoodInCustomerHandler(
                citizenInventory,
                rawMenuPredicate,
                this.building,
                this.seltenex$activeServedCustomer);
    }

    /**
     * Lets the optimizer decide how many actions are done before the inventory is dumped.
     *
     * @param cir current return value wrapper
     */
    @Inject(method = "getActionsDoneUntilDumping", at = @At("HEAD"), cancellable = true)
    private void seltenex$onGetActionsDoneUntilDumping(final CallbackInfoReturnable<Integer> cir) {
        // Always cancels, so the optimizer alone decides the dump threshold.
        cir.setReturnValue(CookServiceOptimizer.getSmartActionsUntilDumping(this.worker, this.citizenToServe));
    }
}
