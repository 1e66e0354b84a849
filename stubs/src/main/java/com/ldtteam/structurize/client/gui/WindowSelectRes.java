// Stand-in for Structurize's WindowSelectRes: the resources to pick from, shown filtered by the search field.
package com.ldtteam.structurize.client.gui;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import standin.gui.ItemSearchWindow;

public class WindowSelectRes extends ItemSearchWindow {
    public WindowSelectRes(List<ItemStack> allItems) {
        super(allItems);
    }

    @Override
    protected boolean updateResources(String itemName, String filter) {
        return itemName.contains(filter);
    }
}
