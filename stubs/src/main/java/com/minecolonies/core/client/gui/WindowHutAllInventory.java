// Stand-in for the colony mod's WindowHutAllInventory: every item stored in the colony's huts, shown filtered by the search field.
package com.minecolonies.core.client.gui;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import standin.gui.ItemSearchWindow;

public class WindowHutAllInventory extends ItemSearchWindow {
    public WindowHutAllInventory(List<ItemStack> allItems) {
        super(allItems);
    }

    @Override
    protected boolean updateResources(String itemName, String filter) {
        return itemName.contains(filter);
    }
}
