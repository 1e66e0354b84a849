// Stand-in for the colony mod's BuildingDeliveryman: the couriers' building.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BuildingDeliveryman extends AbstractBuilding {
    public BuildingDeliveryman(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(BuildingModules.COURIER_WORK);
    }

    @Override
    public String getSchematicName() {
        return "deliveryman";
    }

    /** Answers as a plain building does. */
    @Override
    public boolean canEat(ItemStack stack) {
        return super.canEat(stack);
    }
}
