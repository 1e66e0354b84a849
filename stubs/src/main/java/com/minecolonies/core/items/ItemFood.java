// Stand-in for the colony mod's ItemFood: a food item of a quality tier.
package com.minecolonies.core.items;

import com.minecolonies.api.items.IMinecoloniesFoodItem;

import net.minecraft.world.item.Item;

public class ItemFood extends Item implements IMinecoloniesFoodItem {
    private final int tier;

    public ItemFood(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public int getTier() {
        return tier;
    }
}
