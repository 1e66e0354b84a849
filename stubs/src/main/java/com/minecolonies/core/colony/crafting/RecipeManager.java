// Stand-in for the colony mod's recipe manager: a map from token to recipe.
package com.minecolonies.core.colony.crafting;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.minecolonies.api.colony.managers.interfaces.IRecipeManager;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;

import org.jetbrains.annotations.Nullable;

public class RecipeManager implements IRecipeManager {
    private final Map<IToken<?>, IRecipeStorage> recipes = new LinkedHashMap<>();

    @Override
    public Map<IToken<?>, IRecipeStorage> getRecipes() {
        return Collections.unmodifiableMap(recipes);
    }

    @Override
    @Nullable
    public IRecipeStorage getRecipe(IToken<?> token) {
        return recipes.get(token);
    }

    public void clear() {
        recipes.clear();
    }

    @Override
    public IToken<?> checkOrAddRecipe(IRecipeStorage storage) {
        for (final Map.Entry<IToken<?>, IRecipeStorage> entry : recipes.entrySet()) {
            if (entry.getValue().equals(storage)) {
                return entry.getKey();
            }
        }
        final IToken<?> token = new StandardToken();
        recipes.put(token, storage);
        return token;
    }
}
