// Stand-in for the colony mod's AbstractCraftingBuildingModule: the recipes a crafting building knows (by token
// in the colony's recipe manager), some of them disabled; Crafting is the plain one for crafting-table recipes.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.MultiOutputRecipe;
import com.minecolonies.api.util.InventoryUtils;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractCraftingBuildingModule extends AbstractBuildingModule {
    protected final List<IToken<?>> recipes = new ArrayList<>();
    protected final List<IToken<?>> disabledRecipes = new ArrayList<>();

    public void addRecipe(IToken<?> token) {
        if (!recipes.contains(token)) {
            recipes.add(token);
        }
    }

    public void disableRecipe(IToken<?> token) {
        if (!disabledRecipes.contains(token)) {
            disabledRecipes.add(token);
        }
    }

    /**
     * The first enabled recipe, in the order they were added, that yields a matching stack (as its primary or an
     * alternate output); a multi-output recipe comes as the classic recipe for that output. Null when none does.
     */
    @Nullable
    public IRecipeStorage getFirstRecipe(Predicate<ItemStack> stackPredicate) {
        for (final IToken<?> token : recipes) {
            final IRecipeStorage storage = IColonyManager.getInstance().getRecipeManager().getRecipe(token);
            if (storage == null || disabledRecipes.contains(token)
                    || !stackPredicate.test(storage.getPrimaryOutput()) && InventoryUtils.getFirstMatch(storage.getAlternateOutputs(), stackPredicate) == null) {
                continue;
            }
            return storage.getRecipeType() instanceof MultiOutputRecipe ? storage.getClassicForMultiOutput(stackPredicate) : storage;
        }
        return null;
    }

    /** The module of a hut whose workers craft at a crafting table. */
    public static class Crafting extends AbstractCraftingBuildingModule {
    }
}
