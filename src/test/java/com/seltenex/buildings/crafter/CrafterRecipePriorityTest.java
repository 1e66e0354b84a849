/*
 * Checks how a crafting hut picks among several recipes for the same output. With the
 * stock-priority option on, the recipe whose inputs can be supplied the most times from the hut
 * and a warehouse wins; with it off, the first recipe added wins. Recipes are registered through
 * the colony recipe manager and then added to the kitchen's crafting module.
 */
package com.seltenex.buildings.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.core.colony.buildings.modules.AbstractCraftingBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CrafterRecipePriorityTest {
    private final BuilderWorld world = new BuilderWorld();
    private final BuildingKitchen crafter = world.building(new BuildingKitchen(world.colony, BlockPos.ZERO), 1);
    private final AbstractCraftingBuildingModule recipes = crafter.getFirstModuleOccurance(AbstractCraftingBuildingModule.class);

    /** Adds the recipe for 4 planks from count of the input. */
    private IToken<?> planksFrom(Item input, int count) {
        // checkOrAddRecipe returns a token for the storage; chosen relies on getting that same
        // token back for an equal storage.
        final IToken<?> token = IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(
                new RecipeStorage(List.of(new ItemStorage(new ItemStack(input, count))), new ItemStack(Items.OAK_PLANKS, 4), List.of()));
        recipes.addRecipe(token);
        return token;
    }

    private IToken<?> chosen() {
        // Asks the module for its preferred recipe producing oak planks and maps it back to a
        // token so it can be compared with the tokens from planksFrom.
        final IRecipeStorage recipe = recipes.getFirstRecipe(stack -> stack.is(Items.OAK_PLANKS));
        return IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(recipe);
    }

    @Test
    void crafterPicksTheRecipeWhoseIngredientsAreBestStocked() {
        final IToken<?> fromLogs = planksFrom(Items.OAK_LOG, 4);
        final IToken<?> fromSticks = planksFrom(Items.STICK, 2);
        // The hut holds 4 logs, one batch of the log recipe, while a warehouse 9 blocks away holds
        // 10 sticks, 10 / 2 = 5 batches of the stick recipe.
        crafter.getTileEntity().getInventory().insertItem(0, new ItemStack(Items.OAK_LOG, 4), false);
        world.building(new BuildingWareHouse(world.colony, new BlockPos(9, 0, 0)), 1).getTileEntity().getInventory()
                .insertItem(0, new ItemStack(Items.STICK, 10), false);

        assertEquals(fromSticks, chosen(), "five batches from the warehouse's sticks, one from the hut's logs");
        // Disabling the stick recipe leaves only the log recipe to choose.
        recipes.disableRecipe(fromSticks);
        assertEquals(fromLogs, chosen());
        // With priority off, a new one-stick recipe, though stocked for 10 batches, loses to the
        // log recipe, which was added first.
        Host.config("furnaceAndCrafting.prioritizeMaxStockRecipeIngredients", false);
        recipes.addRecipe(planksFrom(Items.STICK, 1));
        assertEquals(fromLogs, chosen(), "the first recipe");
    }
}
