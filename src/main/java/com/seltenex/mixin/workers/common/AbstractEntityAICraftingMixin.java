/*
 * Hooks two points of the crafting worker AI. When executeCraftingAction is about to move to
 * GET_RECIPE, the worker is sent straight back to CRAFT if continuous batch crafting is enabled,
 * the craft counter is below its maximum and checkForItems reports CRAFT for the current recipe.
 * Before getRequiredProgressForMakingRawMaterial runs, and only when smooth speed scaling is
 * enabled, its whole result is replaced by a helper computation fed the worker's craft-speed skill
 * level and the target's three progress constants. Any failed check leaves the original behaviour
 * in place.
 */
package com.seltenex.mixin.workers.common;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.workers.smelter.FurnaceAndCraftingHelper;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAICrafting.class, remap = false)
public abstract class AbstractEntityAICraftingMixin<J extends AbstractJobCrafter<?, J>, B extends AbstractBuilding>
        extends AbstractEntityAIInteract<J, B> {

    /**
     * The three shadowed statics are the target's progress constants, passed unchanged to the
     * smooth progress computation.
     */
    @Shadow
    public static int PROGRESS_MULTIPLIER;

    @Shadow(remap = false)
    @Final
    private static int HITTING_TIME;

    @Shadow(remap = false)
    protected static int MAX_LEVEL;

    @Shadow(remap = false)
    protected IRecipeStorage currentRecipeStorage;

    @Shadow(remap = false)
    protected abstract IAIState checkForItems(@NotNull final IRecipeStorage storage);

    /**
     * Present only so the class compiles against its superclass; at runtime the target's own
     * constructor builds the AI.
     */
    protected AbstractEntityAICraftingMixin(@NotNull final J job) {
        super(job);
    }

    @Inject(method = "executeCraftingAction", at = @At("RETURN"), cancellable = true)
    private void seltenex$continueBatchCraftingWhenItemsPresent(int toolSlot, CallbackInfoReturnable<IAIState> cir) {
        // Any state other than GET_RECIPE passes through untouched.
        if (cir.getReturnValue() != AIWorkerState.GET_RECIPE) return;
        if (!FurnaceAndCraftingHelper.isContinuousBatchCraftingEnabled()) return;
        if (currentRecipeStorage == null) return;
        // Once the counter reaches the maximum, for example 4 of 4, the normal GET_RECIPE
        // transition stands.
        if (this.job.getCraftCounter() >= this.job.getMaxCraftingCount()) {
            return;
        }

        // The target's own item check decides; only a CRAFT answer overrides the result, and any
        // other state it returns is ignored so GET_RECIPE is kept.
        IAIState itemCheckState = checkForItems(currentRecipeStorage);
        if (itemCheckState == AIWorkerState.CRAFT) {
            cir.setReturnValue(AIWorkerState.CRAFT);
        }
    }

    @Inject(method = "getRequiredProgressForMakingRawMaterial", at = @At("HEAD"), cancellable = true)
    private void seltenex$applySmoothCraftingProgress(CallbackInfoReturnable<Integer> cir) {
        if (!SelteNexConfig.FURNACE_AND_CRAFT.enableSmoothCrafterSpeedScaling.get()) return;
        // Without citizen data or a CraftingWorkerBuildingModule the original computation runs.
        if (worker.getCitizenData() == null) return;
        if (!(getModuleForJob() instanceof CraftingWorkerBuildingModule craftingModule)) return;

        // The level of the module's craft-speed skill drives the helper's result.
        int skillLevel = worker.getCitizenData().getCitizenSkillHandler().getLevel(craftingModule.getCraftSpeedSkill());
        cir.setReturnValue(FurnaceAndCraftingHelper.computeSmoothRequiredCraftingProgress(
                skillLevel,
                PROGRESS_MULTIPLIER,
                HITTING_TIME,
                MAX_LEVEL));
    }
}
