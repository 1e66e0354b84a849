// Stand-in for the colony mod's FoodUtils: which foods a citizen may eat and which one is best. A food's tier
// (0 for plain food) sets the highest home level whose residents accept it: tier + 2, at most 5.
package com.minecolonies.api.util;

import java.util.Set;
import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.items.IMinecoloniesFoodItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class FoodUtils {
    /** The highest home level any food can satisfy. */
    public static final int MAX_BUILDING_LEVEL = 5;

    public static final Predicate<ItemStack> EDIBLE =
            stack -> !stack.isEmpty() && stack.getItem().getFoodProperties(stack, null) != null;

    private FoodUtils() {
    }

    public static int getFoodTier(ItemStack food) {
        return food.getItem() instanceof IMinecoloniesFoodItem colonyFood ? colonyFood.getTier() : 0;
    }

    /** The highest home level whose residents accept this food. */
    public static int getBuildingLevelForFood(ItemStack stack) {
        return Math.min(MAX_BUILDING_LEVEL, getFoodTier(stack) + 2);
    }

    public static boolean canEatLevel(ItemStack stack, int buildingLevel) {
        return EDIBLE.test(stack) && buildingLevel <= getBuildingLevelForFood(stack);
    }

    /** Whether a citizen living in homeBuilding (none: level 0) may eat the stack, and its work building lets it. */
    public static boolean canEat(ItemStack stack, @Nullable IBuilding homeBuilding, @Nullable IBuilding workBuilding) {
        return canEatLevel(stack, homeBuilding == null ? 0 : homeBuilding.getBuildingLevelEquivalent())
                && (workBuilding == null || workBuilding.canEat(stack));
    }

    /** How many of the last meals must be of tier 1 or more. */
    public static int getMinFoodQualityRequirement(int buildingLevel) {
        return Math.max(0, buildingLevel - 2);
    }

    /** How many different foods the last meals must hold. */
    public static int getMinFoodDiversityRequirement(int buildingLevel) {
        return Math.max(1, buildingLevel);
    }

    /** The saturation a food gives: its nutrition raised by the research bonus. */
    public static double getFoodValue(ItemStack foodStack, FoodProperties itemFood, double researchBonus) {
        return itemFood.nutrition() * (1.0 + researchBonus);
    }

    public static double getFoodValue(ItemStack foodStack, @Nullable AbstractEntityCitizen citizen) {
        final FoodProperties food = foodStack.getItem().getFoodProperties(foodStack, citizen);
        return food == null ? 0.0 : getFoodValue(foodStack, food, 0.0);
    }

    /**
     * The slot of the best food the citizen may eat (from the menu when one is given): first foods not among its
     * last meals, then the highest food value. -1 when there is none.
     */
    public static int getBestFoodForCitizen(InventoryCitizen inventoryCitizen, ICitizenData citizenData, @Nullable Set<ItemStorage> menu) {
        int best = -1;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int slot = 0; slot < inventoryCitizen.getSlots(); slot++) {
            final ItemStack stack = inventoryCitizen.getStackInSlot(slot);
            final double score = score(stack, citizenData, menu);
            if (score > bestScore) {
                bestScore = score;
                best = slot;
            }
        }
        return best;
    }

    /** Whether the inventory holds a food at least as good as the best one stored in the building. */
    public static boolean hasBestOptionInInv(InventoryCitizen inventoryCitizen, ICitizenData citizenData,
                                             @Nullable Set<ItemStorage> menu, IBuilding building) {
        final int slot = getBestFoodForCitizen(inventoryCitizen, citizenData, menu);
        if (slot == -1) {
            return false;
        }
        final ItemStorage inBuilding = checkForFoodInBuilding(citizenData, menu, building);
        return inBuilding == null
                || score(inventoryCitizen.getStackInSlot(slot), citizenData, menu) >= score(inBuilding.getItemStack(), citizenData, menu);
    }

    /** The best food stored in the building that the citizen may eat, or null. */
    @Nullable
    public static ItemStorage checkForFoodInBuilding(ICitizenData citizenData, @Nullable Set<ItemStorage> menu, IBuilding building) {
        final IItemHandler handler = building.getItemHandlerCap();
        ItemStack best = ItemStack.EMPTY;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final ItemStack stack = handler.getStackInSlot(slot);
            final double score = score(stack, citizenData, menu);
            if (score > bestScore) {
                bestScore = score;
                best = stack;
            }
        }
        return best.isEmpty() ? null : new ItemStorage(best);
    }

    /** The preference for a food; negative infinity when the citizen may not eat it. */
    private static double score(ItemStack stack, ICitizenData citizenData, @Nullable Set<ItemStorage> menu) {
        if (!canEat(stack, citizenData.getHomeBuilding(), citizenData.getWorkBuilding())
                || menu != null && !menu.contains(new ItemStorage(stack))) {
            return Double.NEGATIVE_INFINITY;
        }
        final double value = getFoodValue(stack, citizenData.getEntity().orElse(null));
        final boolean eatenLately = citizenData.getCitizenFoodHandler().checkLastEaten(stack.getItem()) != -1;
        return (eatenLately ? 0.0 : 1000.0) + value;
    }
}
