// Stand-in for the colony mod's ItemCrop: the seed item of one of the colony's crops.
package com.minecolonies.core.items;

import net.minecraft.world.item.Item;

public class ItemCrop extends Item {
    public ItemCrop(Properties properties) {
        super(properties);
    }
}
