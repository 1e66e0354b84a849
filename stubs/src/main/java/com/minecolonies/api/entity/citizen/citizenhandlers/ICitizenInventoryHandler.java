// Stand-in for the colony mod's ICitizenInventoryHandler: looks in a citizen's inventory.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import net.minecraft.world.item.Item;

public interface ICitizenInventoryHandler {
    /** The first slot holding the item, or -1. */
    int findFirstSlotInInventoryWith(Item item);

    boolean hasItemInInventory(Item item);
}
