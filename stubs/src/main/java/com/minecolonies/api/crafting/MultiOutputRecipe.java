// Stand-in for the colony mod's MultiOutputRecipe: a recipe that yields one of several outputs.
package com.minecolonies.api.crafting;

public class MultiOutputRecipe extends AbstractRecipeType<IRecipeStorage> {
    public MultiOutputRecipe(IRecipeStorage recipe) {
        super(recipe);
    }
}
