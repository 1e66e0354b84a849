// Stand-in for the colony mod's ClassicRecipe: a recipe with one primary output.
package com.minecolonies.api.crafting;

public class ClassicRecipe extends AbstractRecipeType<IRecipeStorage> {
    public ClassicRecipe(IRecipeStorage recipe) {
        super(recipe);
    }
}
