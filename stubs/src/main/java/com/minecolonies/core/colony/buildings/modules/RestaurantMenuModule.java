// Stand-in for the colony mod's RestaurantMenuModule: the foods a building serves.
package com.minecolonies.core.colony.buildings.modules;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.crafting.ItemStorage;

/**
 * Marks dirty on each add or remove, even with no change.
 */
public class RestaurantMenuModule extends AbstractBuildingModule {
    private final Set<ItemStorage> menu = new LinkedHashSet<>();

    public Set<ItemStorage> getMenu() {
        return menu;
    }

    public void addMenuItem(ItemStorage item) {
        menu.add(item);
        markDirty();
    }

    public void removeMenuItem(ItemStorage item) {
        menu.remove(item);
        markDirty();
    }
}
