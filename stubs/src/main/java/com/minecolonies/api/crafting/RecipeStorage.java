// Stand-in for the colony mod's RecipeStorage: a plain recipe; equal when inputs and outputs are equal.
package com.minecolonies.api.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class RecipeStorage implements IRecipeStorage {
    private final List<ItemStorage> input;
    private final ItemStack primaryOutput;
    private final List<ItemStack> alternateOutputs;
    private AbstractRecipeType<IRecipeStorage> recipeType;

    public RecipeStorage(List<ItemStorage> input, ItemStack primaryOutput, List<ItemStack> alternateOutputs) {
        this.input = List.copyOf(input);
        this.primaryOutput = primaryOutput;
        this.alternateOutputs = List.copyOf(alternateOutputs);
        this.recipeType = new ClassicRecipe(this);
    }

    /** Makes the recipe of another type, e.g. one with several outputs. */
    public RecipeStorage withRecipeType(Function<IRecipeStorage, AbstractRecipeType<IRecipeStorage>> type) {
        this.recipeType = type.apply(this);
        return this;
    }

    @Override
    public List<ItemStorage> getInput() {
        return input;
    }

    @Override
    public List<ItemStorage> getCleanedInput() {
        final Map<ItemStorage, Integer> merged = new LinkedHashMap<>();
        for (final ItemStorage storage : input) {
            merged.merge(storage, storage.getAmount(), Integer::sum);
        }
        final List<ItemStorage> cleaned = new ArrayList<>();
        merged.forEach((storage, amount) -> cleaned.add(new ItemStorage(storage.getItemStack(), amount)));
        return cleaned;
    }

    @Override
    public ItemStack getPrimaryOutput() {
        return primaryOutput;
    }

    @Override
    public List<ItemStack> getAlternateOutputs() {
        return alternateOutputs;
    }

    @Override
    public AbstractRecipeType<IRecipeStorage> getRecipeType() {
        return recipeType;
    }

    @Override
    @Nullable
    public IRecipeStorage getClassicForMultiOutput(Predicate<ItemStack> stackPredicate) {
        if (stackPredicate.test(primaryOutput)) {
            return new RecipeStorage(input, primaryOutput, List.of());
        }
        for (final ItemStack alternate : alternateOutputs) {
            if (stackPredicate.test(alternate)) {
                return new RecipeStorage(input, alternate, List.of());
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RecipeStorage recipe) || !recipe.getCleanedInput().equals(getCleanedInput())
                || !ItemStack.matches(recipe.primaryOutput, primaryOutput)
                || recipe.alternateOutputs.size() != alternateOutputs.size()
                || recipe.recipeType.getClass() != recipeType.getClass()) {
            return false;
        }
        for (int i = 0; i < alternateOutputs.size(); i++) {
            if (!ItemStack.matches(recipe.alternateOutputs.get(i), alternateOutputs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCleanedInput(), primaryOutput.getItem(), primaryOutput.getCount());
    }

    @Override
    public String toString() {
        return "Recipe{" + input + " -> " + primaryOutput + "}";
    }
}
