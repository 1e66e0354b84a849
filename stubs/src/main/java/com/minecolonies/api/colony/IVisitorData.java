// Stand-in for the colony mod's IVisitorData: a tavern visitor's data, with what it costs to recruit.
package com.minecolonies.api.colony;

import net.minecraft.world.item.ItemStack;

public interface IVisitorData extends ICitizenData {
    ItemStack getRecruitCost();

    void setRecruitCost(ItemStack cost);
}
