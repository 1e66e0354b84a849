// Stand-in for the colony mod's RestaurantMenuModuleWindow: the restaurant's menu of foods, shown filtered by the search field.
package com.minecolonies.core.client.gui.modules.building;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import standin.gui.ItemSearchWindow;

public class RestaurantMenuModuleWindow extends ItemSearchWindow {
    public RestaurantMenuModuleWindow(List<ItemStack> allItems) {
        super(allItems);
    }

    @Override
    protected boolean updateResources(String itemName, String filter) {
        return itemName.contains(filter);
    }
}
