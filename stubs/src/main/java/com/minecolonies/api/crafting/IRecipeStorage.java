// Stand-in for the colony mod's IRecipeStorage: a recipe's inputs, primary output and alternate outputs.
package com.minecolonies.api.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface IRecipeStorage {
    /** The inputs as given, one entry per ingredient. */
    List<ItemStorage> getInput();

    /** The inputs with equal items merged and their amounts summed. */
    List<ItemStorage> getCleanedInput();

    ItemStack getPrimaryOutput();

    List<ItemStack> getAlternateOutputs();

    AbstractRecipeType<IRecipeStorage> getRecipeType();

    /** This recipe made to yield the matching output as its primary one, or null when it yields none. */
    @Nullable
    IRecipeStorage getClassicForMultiOutput(Predicate<ItemStack> stackPredicate);
}
