/*
 * Decides what a citizen may eat and which inventory slot to eat from, reading switches and lists
 * from the common citizen config on every call and keeping no state of its own.
 * resolveBestFoodSlotFallback only acts after a normal search has returned -1; it then delegates
 * to findBestEdibleSlot, which ranks allowed foods by a recent-eating score and then by nutrition.
 * adjustFoodValue scales food value by item kind, and isGloballyBlacklisted filters items by
 * registry id. hasSufficientFoodInInventory and evaluateNeedsBetterFood check whether the
 * inventory already holds good enough food, or holds only food that the home and work buildings
 * forbid.
 */
package com.seltenex.common.eating;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.CitizenCommonConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenFoodHandler;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.items.IMinecoloniesFoodItem;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.items.ItemCrop;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper logic for citizen eating customization.
 */
public final class CitizenEatingHelper
{
    public static final int MAX_BUILDING_FOOD_LEVEL = 5;

    public static final int MAX_FOOD_TIER = 3;

    public static final ICitizenFoodHandler.CitizenFoodStats MAX_FOOD_HAPPINESS_STATS =
        new ICitizenFoodHandler.CitizenFoodStats(10, 10);

    private CitizenEatingHelper()
    {
    }

    public static boolean shouldIgnoreFoodLevelRequirements()
    {
        return SelteNexConfig.CITIZEN_COMMON.ignoreFoodLevelRequirements.get();
    }

    /**
     * True only for a non-empty stack that is not a crop item, not on the global blacklist and
     * reports food properties; unlike FoodUtils.canEat, no building level is checked.
     */
    public static boolean canEatIgnoringBuildingLevel(@NotNull final ItemStack stack)
    {
        if (stack.isEmpty() || stack.getItem() instanceof ItemCrop || isGloballyBlacklisted(stack))
        {
            return false;
        }

        final FoodProperties foodProperties = stack.getItem().getFoodProperties(stack, null);
        return foodProperties != null;
    }

    /**
     * A slot the caller already found is returned unchanged, and so is -1 when the inventory or
     * citizen data is missing. The search runs only when either the ignore-level or the
     * enhanced-eating switch is on. If filtering by the menu finds nothing and the inventory is
     * the citizen's own, checked by reference, it searches again with no menu so that any allowed
     * food can be picked.
     */
    public static int resolveBestFoodSlotFallback(
        final int originalSlot,
        @Nullable final InventoryCitizen inventory,
        @Nullable final ICitizenData citizenData,
        @Nullable final Set<ItemStorage> menu)
    {
        if (originalSlot != -1 || inventory == null || citizenData == null)
        {
            return originalSlot;
        }

        if (!(shouldIgnoreFoodLevelRequirements() || SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get()))
        {
            return -1;
        }

        int bestSlot = findBestEdibleSlot(inventory, citizenData, menu);
        if (bestSlot == -1 && menu != null && inventory == citizenData.getInventory())
        {
            bestSlot = findBestEdibleSlot(inventory, citizenData, null);
        }
        return bestSlot;
    }

    /**
     * Lowest score wins, and ties go to higher nutrition. The score is checkLastEaten doubled for
     * items that are not Minecolonies food, so a value of 3 becomes 6 for a vanilla item but stays
     * 3 for a Minecolonies one. For example, slots scoring 0 with nutrition 4 and 0 with nutrition
     * 6 pick the second. On a full tie the earlier slot stays, and with no food handler every
     * score is 0, so nutrition alone decides.
     */
    private static int findBestEdibleSlot(
        @NotNull final InventoryCitizen inventory,
        @NotNull final ICitizenData citizenData,
        @Nullable final Set<ItemStorage> menu)
    {
        final ICitizenFoodHandler foodHandler = citizenData.getCitizenFoodHandler();
        int bestSlot = -1;
        // Starting at MAX_VALUE lets the first eligible slot replace -1 on its first comparison.
        int bestScore = Integer.MAX_VALUE;
        int bestNutrition = -1;

        for (int i = 0; i < inventory.getSlots(); i++)
        {
            final ItemStack stack = inventory.getStackInSlot(i);
            if (stack.isEmpty() || (menu != null && !menu.contains(new ItemStorage(stack))))
            {
                continue;
            }

            if (!FoodUtils.canEat(stack, citizenData.getHomeBuilding(), citizenData.getWorkBuilding()))
            {
                continue;
            }

            final boolean isMinecolFood = stack.getItem() instanceof IMinecoloniesFoodItem;
            final int localScore = foodHandler != null ? foodHandler.checkLastEaten(stack.getItem()) * (isMinecolFood ? 1 : 2) : 0;
            final FoodProperties foodProperties = stack.getItem().getFoodProperties(stack, null);
            final int nutrition = foodProperties != null ? foodProperties.nutrition() : 0;
            if (localScore < bestScore || (localScore == bestScore && nutrition > bestNutrition))
            {
                bestScore = localScore;
                bestNutrition = nutrition;
                bestSlot = i;
            }
        }

        return bestSlot;
    }

    /**
     * Empty stacks are never blacklisted. Otherwise the item's registry id string, such as
     * minecraft:apple, must appear exactly in the configured list.
     */
    public static boolean isGloballyBlacklisted(@NotNull final ItemStack stack)
    {
        if (stack.isEmpty())
        {
            return false;
        }

        final List<? extends String> blacklist = SelteNexConfig.CITIZEN_COMMON.globalFoodBlacklist.get();
        if (blacklist.isEmpty())
        {
            return false;
        }

        final ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key != null && blacklist.contains(key.toString());
    }

    /**
     * Values at or below zero and empty stacks pass through unchanged. Otherwise the value is
     * multiplied by the Minecolonies or vanilla multiplier, so 4.0 with a multiplier of 1.5 gives
     * 6.0.
     */
    public static double adjustFoodValue(final double baseFoodValue, @NotNull final ItemStack foodStack)
    {
        if (baseFoodValue <= 0 || foodStack.isEmpty())
        {
            return baseFoodValue;
        }

        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        final double multiplier =
            foodStack.getItem() instanceof IMinecoloniesFoodItem ? cfg.minecoloniesFoodMultiplier.get() : cfg.vanillaFoodMultiplier.get();
        return baseFoodValue * multiplier;
    }

    /**
     * Always false while the enhanced restaurant cook switch is off. Diversity and quality
     * requirements come from the home building level, or level 0 with no home. Returns true at the
     * first menu-allowed, edible slot that meets any of the conditions below.
     */
    public static boolean hasSufficientFoodInInventory(
        @NotNull final InventoryCitizen inventory,
        @NotNull final ICitizenData citizenData,
        @Nullable final Set<ItemStorage> menu)
    {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get())
        {
            return false;
        }

        final ICitizenFoodHandler foodHandler = citizenData.getCitizenFoodHandler();
        final ICitizenFoodHandler.CitizenFoodStats foodStats = foodHandler.getFoodHappinessStats();
        final int homeLevel = citizenData.getHomeBuilding() == null ? 0 : citizenData.getHomeBuilding().getBuildingLevelEquivalent();
        final int diversityReq = FoodUtils.getMinFoodDiversityRequirement(homeLevel);
        final int qualityReq = FoodUtils.getMinFoodQualityRequirement(homeLevel);

        for (int i = 0; i < inventory.getSlots(); i++)
        {
            final ItemStack stack = inventory.getStackInSlot(i);
            if (stack.isEmpty() || (menu != null && !menu.contains(new ItemStorage(stack))))
            {
                continue;
            }

            if (!FoodUtils.canEat(stack, citizenData.getHomeBuilding(), citizenData.getWorkBuilding()))
            {
                continue;
            }

            final boolean isMinecolFood = stack.getItem() instanceof IMinecoloniesFoodItem;
            final int localScore = foodHandler.checkLastEaten(stack.getItem()) * (isMinecolFood ? 1 : 2);
            // Met by a negative score on Minecolonies food, by a negative score while quality is
            // above twice the requirement, or by Minecolonies food while diversity is above twice
            // the requirement; a quality requirement of 3 needs quality 7 or more.
            if ((localScore < 0 && isMinecolFood)
                    || (localScore < 0 && foodStats.quality() > qualityReq * 2)
                    || (isMinecolFood && foodStats.diversity() > diversityReq * 2))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only acts while enhanced eating AI is enabled, and then ends any ride, not only on chairs.
     */
    public static void ensureDismountedFromChair(@NotNull final EntityCitizen citizen)
    {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedEatingAI.get())
        {
            return;
        }

        if (citizen.isPassenger())
        {
            citizen.stopRiding();
        }
    }

    /**
     * True only when the inventory holds some edible item that the home or work building forbids
     * and no item it allows. Always false when level requirements are ignored or when the home or
     * inventory is missing.
     */
    public static boolean evaluateNeedsBetterFood(@NotNull final ICitizenData citizenData)
    {
        if (shouldIgnoreFoodLevelRequirements())
        {
            return false;
        }

        if (citizenData.getHomeBuilding() == null || citizenData.getInventory() == null)
        {
            return false;
        }

        final int slotBadFood = InventoryUtils.findFirstSlotInItemHandlerNotEmptyWith(
            citizenData.getInventory(),
            stack -> FoodUtils.EDIBLE.test(stack) && !FoodUtils.canEat(stack, citizenData.getHomeBuilding(), citizenData.getWorkBuilding()));

        final int slotGoodFood = InventoryUtils.findFirstSlotInItemHandlerNotEmptyWith(
            citizenData.getInventory(),
            stack -> FoodUtils.canEat(stack, citizenData.getHomeBuilding(), citizenData.getWorkBuilding()));

        return slotBadFood != -1 && slotGoodFood == -1;
    }
}
