// Stand-in for the colony mod's MinimumStockModule: items a building keeps at least so many of.
package com.minecolonies.core.colony.buildings.modules;

import java.util.LinkedHashMap;
import java.util.Map;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.crafting.ItemStorage;

public class MinimumStockModule extends AbstractBuildingModule {
    private final Map<ItemStorage, Integer> minimumStock = new LinkedHashMap<>();

    public Map<ItemStorage, Integer> getMinimumStock() {
        return minimumStock;
    }

    public void addMinimumStock(ItemStorage item, int quantity) {
        minimumStock.put(item, quantity);
        markDirty();
    }
}
