// Stand-in for the colony mod's recipe type: what kind of recipe a recipe storage holds.
package com.minecolonies.api.crafting;

public abstract class AbstractRecipeType<R extends IRecipeStorage> {
    protected final R recipe;

    protected AbstractRecipeType(R recipe) {
        this.recipe = recipe;
    }

    public R getRecipe() {
        return recipe;
    }
}
