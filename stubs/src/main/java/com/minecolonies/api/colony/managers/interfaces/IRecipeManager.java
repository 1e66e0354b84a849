// Stand-in for the colony mod's IRecipeManager: every known recipe by token.
package com.minecolonies.api.colony.managers.interfaces;

import java.util.Map;

import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;

import org.jetbrains.annotations.Nullable;

public interface IRecipeManager {
    Map<IToken<?>, IRecipeStorage> getRecipes();

    @Nullable
    IRecipeStorage getRecipe(IToken<?> token);

    /** The token of an equal recipe already known, otherwise registers the recipe under a new token. */
    IToken<?> checkOrAddRecipe(IRecipeStorage storage);
}
