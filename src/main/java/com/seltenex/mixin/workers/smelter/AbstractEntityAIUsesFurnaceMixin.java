/*
 * Applies the same helper-based furnace changes to the furnace-using AI. Acceleration is replaced
 * by the helper's version, scaled by the primary skill, and null is returned in place of the
 * original state. The count of actions before dumping goes through the helper, which may change it
 * based on the building. During fillUpFurnace, after the original looks up the block entity, the
 * furnace at walkTo gets an auto-extract attempt from the helper.
 */
package com.seltenex.mixin.workers.smelter;

import com.seltenex.workers.smelter.FurnaceAndCraftingHelper;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAISkill;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIUsesFurnace;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAIUsesFurnace.class, remap = false)
public abstract class AbstractEntityAIUsesFurnaceMixin<J extends AbstractJob<?, J>, B extends AbstractBuilding>
        extends AbstractEntityAISkill<J, B> {

    /**
     * This constructor exists only to satisfy the superclass constructor.
     */
    protected AbstractEntityAIUsesFurnaceMixin(@NotNull final J job) {
        super(job);
    }

    /**
     * Same helper-based acceleration as {@link AbstractEntityAIRequestSmelterMixin}, scaled by the primary skill level.
     */
    @Inject(
            method = "accelerateFurnaces",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void seltenex$accelerateSmelteryFurnaces(CallbackInfoReturnable<IAIState> cir) {
        FurnaceAndCraftingHelper.accelerateBuildingFurnaces(building, getPrimarySkillLevel());
        // Setting the return value cancels the original body; the caller receives null as the
        // state.
        cir.setReturnValue(null);
    }

    /**
     * Lets the helper rework the number of actions before the worker dumps its inventory, starting
     * from MineColonies' own value.
     */
    @Inject(
            method = "getActionsDoneUntilDumping",
            at = @At("RETURN"),
            cancellable = true,
            remap = false)
    private void seltenex$batchMultiFurnaceActionsBeforeDump(CallbackInfoReturnable<Integer> cir) {
        final int effective = FurnaceAndCraftingHelper.computeFurnaceActionsBeforeDump(building, cir.getReturnValue());
        // Here effective is an int, so the Integer return value is unboxed and compared by value.
        // The result is replaced only when the helper's number differs.
        if (effective != cir.getReturnValue()) {
            cir.setReturnValue(effective);
        }
    }

    /**
     * Mirror of {@link AbstractEntityAIRequestSmelterMixin}: when filling the furnace at {@code walkTo},
     * let the worker auto-extract from it.
     */
    @Inject(
            method = "fillUpFurnace",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;getBlockEntity(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/entity/BlockEntity;",
                    shift = At.Shift.AFTER),
            remap = false)
    private void seltenex$autoExtractWhenFillingSmelteryFurnace(CallbackInfoReturnable<IAIState> cir) {
        // The callback receives no locals, so it looks up the block entity again itself. The guard
        // avoids calling getBlockEntity with a null position or world.
        if (walkTo == null || world == null) {
            return;
        }

        final BlockEntity blockEntity = world.getBlockEntity(walkTo);
        // The pattern match skips null and any block entity that is not a FurnaceBlockEntity.
        if (blockEntity instanceof FurnaceBlockEntity furnace) {
            FurnaceAndCraftingHelper.tryAutoExtractOnFill(furnace, worker);
        }
    }

}
