/*
 * Swaps the plain substring test in the search filters of five item and resource windows for
 * GuiSearchFilterHelper.matches. One redirect covers every listed class, and each listed method
 * name, either updateResources or a lambda inside it, is tried in each class.
 */
package com.seltenex.mixin.client.gui;

import com.seltenex.client.gui.GuiSearchFilterHelper;
import com.ldtteam.structurize.client.gui.WindowSelectRes;
import com.minecolonies.core.client.gui.WindowHutAllInventory;
import com.minecolonies.core.client.gui.WindowPostBoxMain;
import com.minecolonies.core.client.gui.modules.building.ItemListModuleWindow;
import com.minecolonies.core.client.gui.modules.building.RestaurantMenuModuleWindow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects {@code String.contains(CharSequence)} calls in the updateResources
 * filters of these windows to {@link GuiSearchFilterHelper#matches}.
 */
@Mixin(value = {
        ItemListModuleWindow.class,
        RestaurantMenuModuleWindow.class,
        WindowHutAllInventory.class,
        WindowPostBoxMain.class,
        WindowSelectRes.class
    }, remap = false)
public abstract class GuiItemSearchWindowsMixin {

    // With require set to 0, a class that lacks a listed method or has no contains call there
    // still loads, since not every window has every listed lambda.
    @Redirect(
        method = {
            "lambda$updateResources$1",
            "lambda$updateResources$2",
            "lambda$updateResources$4",
            "updateResources"
        },
        at = @At(value = "INVOKE", target = "Ljava/lang/String;contains(Ljava/lang/CharSequence;)Z"),
        require = 0
    )
    private boolean selteNex$onFilterStringContains(String candidate, CharSequence query) {
        // The receiver of contains arrives as candidate and its argument as query, so a filter
        // that called name.contains(filter) now calls matches(name, filter).
        return GuiSearchFilterHelper.matches(candidate, query);
    }
}
