// Stand-in for the colony mod's VisitorData: a visitor's citizen data and its recruit cost.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IVisitorData;

import net.minecraft.world.item.ItemStack;

public class VisitorData extends CitizenData implements IVisitorData {
    private ItemStack recruitCost = ItemStack.EMPTY;

    public VisitorData(int id, IColony colony) {
        super(id, colony);
    }

    @Override
    public ItemStack getRecruitCost() {
        return recruitCost;
    }

    @Override
    public void setRecruitCost(ItemStack cost) {
        this.recruitCost = cost.copy();
    }
}
