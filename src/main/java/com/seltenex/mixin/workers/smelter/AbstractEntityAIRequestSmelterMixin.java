/*
 * Changes three parts of the request-smelter AI's furnace handling through the furnace helper.
 * Furnace acceleration is replaced outright by the helper's version, scaled by the secondary
 * skill. When the original search for an empty furnace with fuel finds nothing, the helper may
 * supply a furnace that can be refilled. While a furnace is being filled, the helper first gets a
 * chance to take items out, and then MineColonies' own fuel-and-no-smeltable check runs on the
 * result.
 */
package com.seltenex.mixin.workers.smelter;

import com.seltenex.workers.smelter.FurnaceAndCraftingHelper;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAIRequestSmelter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAIRequestSmelter.class, remap = false)
public abstract class AbstractEntityAIRequestSmelterMixin<J extends AbstractJobCrafter<?, J>, B extends AbstractBuilding>
        extends AbstractEntityAICrafting<J, B> {

    /**
     * This constructor exists only for the superclass constructor.
     */
    protected AbstractEntityAIRequestSmelterMixin(@NotNull final J job) {
        super(job);
    }

    /** The furnace position held by the smelter AI. */
    @Shadow(remap = false)
    private BlockPos furnacePos;

    /**
     * Replaces the furnace acceleration with the helper's, scaled by the secondary skill level.
     */
    @Inject(
            method = "accelerateFurnaces",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void seltenex$accelerateFurnaces(CallbackInfoReturnable<Boolean> cir) {
        // The secondary skill sets the scale here; the smeltery variant uses the primary skill
        // instead.
        FurnaceAndCraftingHelper.accelerateBuildingFurnaces(building, getSecondarySkillLevel());
        // Setting the return value cancels the original accelerateFurnaces body, so its caller
        // always receives false.
        cir.setReturnValue(false);
    }

    /**
     * When no furnace was found, fall back to a refillable furnace with fuel found by the helper.
     */
    @Inject(
            method = "getEmptyFurnaceWithFuel",
            at = @At("RETURN"),
            cancellable = true,
            remap = false)
    private void seltenex$allowFurnaceWithPendingOutput(CallbackInfoReturnable<BlockPos> cir) {
        // A furnace found by the original search is kept; the helper is asked only when that
        // search returned null.
        if (cir.getReturnValue() != null) {
            return;
        }

        final BlockPos fallback = FurnaceAndCraftingHelper.findRefillableFurnaceWithFuel(building, world);
        if (fallback != null) {
            // If the helper also finds nothing, the original null result stands.
            cir.setReturnValue(fallback);
        }
    }

    /**
     * In {@code fillUpFurnace}, lets the worker auto-extract from the furnace before the
     * fuel/smeltable check runs as usual.
     */
    @Redirect(
            method = "fillUpFurnace",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/api/util/ItemStackUtils;hasFuelInFurnaceAndNoSmeltable(Lnet/minecraft/world/level/block/entity/FurnaceBlockEntity;)Z"
            ),
            remap = false)
    private boolean seltenex$autoExtractWhenFillingRequestFurnace(FurnaceBlockEntity furnace) {
        // Extraction happens before the check, so the check sees the furnace's contents after any
        // items were taken out. The original call's result is returned unchanged.
        FurnaceAndCraftingHelper.tryAutoExtractOnFill(furnace, worker);
        return ItemStackUtils.hasFuelInFurnaceAndNoSmeltable(furnace);
    }
}
