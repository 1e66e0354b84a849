/*
 * Intercepts getFirstRecipe(Predicate) before it runs and asks
 * CrafterRecipePriorityHelper.selectMaxStockRecipe for a recipe. The helper is given the module's
 * building, its recipe tokens, its disabled tokens and the caller's predicate. A non-null choice
 * is returned at once and the module's own lookup is skipped; null lets that lookup run as normal.
 * The class extends AbstractBuildingModule so that the building field is in scope.
 */
package com.seltenex.mixin.buildings.crafter;

import com.seltenex.buildings.crafter.CrafterRecipePriorityHelper;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.core.colony.buildings.modules.AbstractCraftingBuildingModule;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prioritises recipes with max-stock ingredients for crafter buildings.
 * <p>
 * When no priority recipe is selected, the original first-recipe lookup runs.
 */
@Mixin(value = AbstractCraftingBuildingModule.class, remap = false)
public abstract class AbstractCraftingBuildingModuleMixin extends AbstractBuildingModule
{
    /**
     * Shadowed so the helper sees the same token lists that the module's own lookup reads,
     * including changes made after construction.
     */
    @Shadow(remap = false)
    @Final
    protected List<IToken<?>> recipes;

    @Shadow(remap = false)
    @Final
    protected List<IToken<?>> disabledRecipes;

    @Inject(method = "getFirstRecipe(Ljava/util/function/Predicate;)Lcom/minecolonies/api/crafting/IRecipeStorage;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void seltenex$prioritizeMaxStockIngredients(
        final Predicate<ItemStack> stackPredicate,
        final CallbackInfoReturnable<IRecipeStorage> cir)
    {
        final IRecipeStorage selected = CrafterRecipePriorityHelper.selectMaxStockRecipe(
            this.building,
            this.recipes,
            this.disabledRecipes,
            stackPredicate);

        // A null result lets getFirstRecipe fall through to its own first-match search.
        if (selected != null)
        {
            cir.setReturnValue(selected);
        }
    }
}
