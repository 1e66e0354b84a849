/*
 * Chooses, among the enabled recipes that yield the requested stack, the one whose ingredients the
 * building and all colony warehouses can supply for the most complete crafts. selectMaxStockRecipe
 * filters the tokens into candidates, scores each with evaluateIngredientStockScore and returns
 * the winner. It returns null when no choice is made: the feature is off, there is no colony, or
 * there are fewer than two candidates.
 */
package com.seltenex.buildings.crafter;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.MultiOutputRecipe;
import com.minecolonies.api.util.InventoryUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Picks, among several matching recipes, the one whose ingredients are most in stock in the building and warehouses.
 */
public final class CrafterRecipePriorityHelper {
    private CrafterRecipePriorityHelper() {
    }

    @Nullable
    public static IRecipeStorage selectMaxStockRecipe(
            @Nullable final IBuilding building,
            final List<IToken<?>> recipes,
            final Collection<IToken<?>> disabledRecipes,
            final Predicate<ItemStack> stackPredicate
    ) {
        if (building == null || building.getColony() == null) {
            return null;
        }

        if (!SelteNexConfig.FURNACE_AND_CRAFT.prioritizeMaxStockRecipeIngredients.get()) {
            return null;
        }

        final List<IRecipeStorage> candidates = new ArrayList<>();
        for (final IToken<?> token : recipes) {
            if (disabledRecipes.contains(token)) {
                continue;
            }

            final IRecipeStorage storage = IColonyManager.getInstance().getRecipeManager().getRecipes().get(token);
            if (storage == null) {
                continue;
            }

            // A recipe qualifies if the predicate matches its primary output or any of its
            // alternate outputs.
            if (!stackPredicate.test(storage.getPrimaryOutput()) &&
                    InventoryUtils.getFirstMatch(storage.getAlternateOutputs(), stackPredicate) == null) {
                continue;
            }

            // A multi-output recipe must also resolve to a classic recipe for the predicate, so
            // the later resolution step always has one to register.
            if (storage.getRecipeType() instanceof MultiOutputRecipe &&
                    storage.getClassicForMultiOutput(stackPredicate) == null) {
                continue;
            }

            candidates.add(storage);
        }

        // Early exit if there's only one matching recipe or none
        if (candidates.size() <= 1) {
            return null;
        }

        IRecipeStorage bestCandidate = candidates.get(0);
        // Starting below any real score lets the first candidate win at first; the strict
        // comparison keeps the earlier recipe on ties, so list order breaks ties.
        int bestScore = Integer.MIN_VALUE;

        for (final IRecipeStorage candidate : candidates) {
            // Calculate how many recipe crafts can be satisfied by current stock
            final int score = evaluateIngredientStockScore(building, candidate);
            if (score > bestScore) {
                bestScore = score;
                bestCandidate = candidate;
            }
        }

        // Resolve a multi-output recipe to its classic recipe for the requested output
        if (bestCandidate.getRecipeType() instanceof MultiOutputRecipe) {
            // checkOrAddRecipe registers the classic form if needed and returns its token, which
            // is then looked up so that a stored recipe is returned instead of the multi-output
            // one.
            final IToken<?> token = IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(
                    bestCandidate.getClassicForMultiOutput(stackPredicate)
            );
            return IColonyManager.getInstance().getRecipeManager().getRecipes().get(token);
        }

        return bestCandidate;
    }

    /**
     * The score is the number of complete crafts allowed by the scarcest ingredient. Example:
     * input A needs 4 with 10 available, giving 2; input B needs 1 with 1 available, giving 1; the
     * score is 1. A recipe with no cleaned inputs scores 0.
     */
    private static int evaluateIngredientStockScore(final IBuilding building, final IRecipeStorage recipe) {
        final List<ItemStorage> inputs = recipe.getCleanedInput();
        if (inputs.isEmpty()) {
            return 0;
        }

        int minBatchesAvailable = Integer.MAX_VALUE;

        for (final ItemStorage input : inputs) {
            // Clamping to 1 keeps an amount of 0 from causing a division by zero.
            final int required = Math.max(1, input.getAmount());
            
            // Count building inventory
            int available = InventoryUtils.getCountFromBuilding(building, input);
            
            // Count all warehouses in colony
            for (final IWareHouse warehouse : building.getColony().getServerBuildingManager().getWareHouses()) {
                // Warehouse stock is added on top of the building's own stock, and every warehouse
                // is scanned again for each input.
                available += InventoryUtils.getCountFromBuilding(warehouse, input);
            }

            final int batches = available / required;
            if (batches < minBatchesAvailable) {
                minBatchesAvailable = batches;
            }
        }

        return (minBatchesAvailable == Integer.MAX_VALUE) ? 0 : minBatchesAvailable;
    }
}
