/*
 * Rewrites the static food rules that decide what citizens may eat and how food is scored. A
 * global blacklist vetoes canEat first. When
 * CitizenEatingHelper.shouldIgnoreFoodLevelRequirements() holds, the level, tier and minimum hooks
 * swap building-level limits for the helper's eligibility check and maximum constants. Two hooks
 * act after the original: a best-slot lookup that found nothing gets a fallback slot, and every
 * food value passes through the helper's adjustment. hasBestOptionInInv can be forced true before
 * the original runs.
 */
package com.seltenex.mixin.common.eating;

import com.seltenex.common.eating.CitizenEatingHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.FoodUtils;

import java.util.Set;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FoodUtils.class, remap = false)
public abstract class FoodUtilsMixin {

    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onCanEat(ItemStack stack,
                                                   IBuilding homeBuilding,
                                                   IBuilding workBuilding,
                                                   CallbackInfoReturnable<Boolean> cir) {
        // The blacklist is checked before any building rule; a stack that is not blacklisted
        // leaves the decision to the original canEat.
        if (CitizenEatingHelper.isGloballyBlacklisted(stack)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canEatLevel", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onCanEatLevel(ItemStack stack, int buildingLevel, CallbackInfoReturnable<Boolean> cir) {
        // The helper's answer replaces the level comparison for any buildingLevel passed, and it
        // can still be false.
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()) {
            cir.setReturnValue(CitizenEatingHelper.canEatIgnoringBuildingLevel(stack));
        }
    }

    @Inject(method = "getBuildingLevelForFood", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onGetBuildingLevelForFood(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // Both checks must pass, so foods the helper rejects keep their normal level; eligible
        // foods report the top level constant instead.
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()
                && CitizenEatingHelper.canEatIgnoringBuildingLevel(stack)) {
            cir.setReturnValue(CitizenEatingHelper.MAX_BUILDING_FOOD_LEVEL);
        }
    }

    @Inject(method = "getFoodTier", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onGetFoodTier(ItemStack food, CallbackInfoReturnable<Integer> cir) {
        // Same pairing as the level hook: only helper-eligible foods are lifted to MAX_FOOD_TIER.
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()
                && CitizenEatingHelper.canEatIgnoringBuildingLevel(food)) {
            cir.setReturnValue(CitizenEatingHelper.MAX_FOOD_TIER);
        }
    }

    @Inject(method = "getMinFoodQualityRequirement", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onGetMinFoodQualityRequirement(int buildingLevel, CallbackInfoReturnable<Integer> cir) {
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()) {
            // A minimum of zero means any quality passes for every building level.
            cir.setReturnValue(0);
        }
    }

    @Inject(method = "getMinFoodDiversityRequirement", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onGetMinFoodDiversityRequirement(int buildingLevel, CallbackInfoReturnable<Integer> cir) {
        if (CitizenEatingHelper.shouldIgnoreFoodLevelRequirements()) {
            // A minimum of zero means any diversity passes for every building level.
            cir.setReturnValue(0);
        }
    }

    @Inject(method = "getBestFoodForCitizen", at = @At("RETURN"), cancellable = true)
    private static void selteNex$onGetBestFoodForCitizenReturn(InventoryCitizen inventoryCitizen,
                                                                        ICitizenData citizenData,
                                                                        Set<ItemStorage> menu,
                                                                        CallbackInfoReturnable<Integer> cir) {
        // The fallback is consulted only when the result is -1. A -1 from the fallback leaves that
        // result in place, so a slot the original found is never replaced.
        if (cir.getReturnValueI() == -1) {
            final int fallbackSlot = CitizenEatingHelper.resolveBestFoodSlotFallback(-1, inventoryCitizen, citizenData, menu);
            if (fallbackSlot != -1) {
                cir.setReturnValue(fallbackSlot);
            }
        }
    }

    @Inject(method = "getFoodValue(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/food/FoodProperties;D)D", at = @At("RETURN"), cancellable = true)
    private static void selteNex$onGetFoodValue(ItemStack foodStack,
                                                         FoodProperties itemFood,
                                                         double researchBonus,
                                                         CallbackInfoReturnable<Double> cir) {
        // This runs on every call with no config check, so each food value the original computes
        // is routed through the helper's adjustment.
        cir.setReturnValue(CitizenEatingHelper.adjustFoodValue(cir.getReturnValueD(), foodStack));
    }

    @Inject(method = "hasBestOptionInInv", at = @At("HEAD"), cancellable = true)
    private static void selteNex$onHasBestOptionInInv(InventoryCitizen inventoryCitizen,
                                                               ICitizenData citizenData,
                                                               Set<ItemStorage> menu,
                                                               IBuilding building,
                                                               CallbackInfoReturnable<Boolean> cir) {
        // Only a true answer short-circuits; false lets the original check run, including the
        // building argument, which the helper never receives.
        if (CitizenEatingHelper.hasSufficientFoodInInventory(inventoryCitizen, citizenData, menu)) {
            cir.setReturnValue(true);
        }
    }
}
