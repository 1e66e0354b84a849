// Stand-in for the colony mod's WindowPostBoxMain: the items a post box can request, shown filtered by the search field.
package com.minecolonies.core.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.ItemStack;

public class WindowPostBoxMain {
    private final List<ItemStack> allItems;
    private final List<ItemStack> shownItems = new ArrayList<>();
    private String filter = "";

    public WindowPostBoxMain(List<ItemStack> allItems) {
        this.allItems = allItems;
        updateResources();
    }

    /** The search field was edited. */
    public void setFilter(String filter) {
        this.filter = filter;
        updateResources();
    }

    public List<ItemStack> getShownItems() {
        return shownItems;
    }

    /** Shows the items whose name contains the filter, ignoring case. */
    private void updateResources() {
        shownItems.clear();
        for (final ItemStack stack : allItems) {
            if (stack.getHoverName().getString().toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US))) {
                shownItems.add(stack);
            }
        }
    }
}
