// Stand-in for the colony mod's CitizenInventoryHandler: searches the entity's inventory.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenInventoryHandler;
import com.minecolonies.api.util.InventoryUtils;

import net.minecraft.world.item.Item;

public class CitizenInventoryHandler implements ICitizenInventoryHandler {
    private final AbstractEntityCitizen citizen;

    public CitizenInventoryHandler(AbstractEntityCitizen citizen) {
        this.citizen = citizen;
    }

    @Override
    public int findFirstSlotInInventoryWith(Item item) {
        return InventoryUtils.findFirstSlotInItemHandlerWith(citizen.getInventoryCitizen(), item);
    }

    @Override
    public boolean hasItemInInventory(Item item) {
        return findFirstSlotInInventoryWith(item) != -1;
    }
}
