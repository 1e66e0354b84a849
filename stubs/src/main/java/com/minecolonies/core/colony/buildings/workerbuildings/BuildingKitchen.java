// Stand-in for the colony mod's BuildingKitchen: the chefs' building.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.AbstractCraftingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BuildingKitchen extends AbstractBuilding {
    public BuildingKitchen(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(BuildingModules.CHEF_WORK);
        registerModule(new AbstractCraftingBuildingModule.Crafting());
    }

    @Override
    public String getSchematicName() {
        return "kitchen";
    }

    /** Answers as a plain building does. */
    @Override
    public boolean canEat(ItemStack stack) {
        return super.canEat(stack);
    }
}
