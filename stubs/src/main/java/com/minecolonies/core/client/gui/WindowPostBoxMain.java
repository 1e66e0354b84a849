// Stand-in for the colony mod's WindowPostBoxMain: the items a post box can request, shown filtered by the search field.
package com.minecolonies.core.client.gui;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import standin.gui.ItemSearchWindow;

public class WindowPostBoxMain extends ItemSearchWindow {
    public WindowPostBoxMain(List<ItemStack> allItems) {
        super(allItems);
    }

    @Override
    protected boolean updateResources(String itemName, String filter) {
        return itemName.contains(filter);
    }
}
