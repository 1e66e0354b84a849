// Stand-in for the colony mod's ItemListModule: a list of items the player picked for the building under an id.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.crafting.ItemStorage;

public class ItemListModule extends AbstractBuildingModule {
    private final String id;
    private final List<ItemStorage> items = new ArrayList<>();

    public ItemListModule(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<ItemStorage> getList() {
        return items;
    }

    public void addItem(ItemStorage item) {
        if (!items.contains(item)) {
            items.add(item);
            markDirty();
        }
    }
}
