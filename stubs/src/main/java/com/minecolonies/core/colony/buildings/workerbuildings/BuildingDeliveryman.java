// Stand-in for the colony mod's BuildingDeliveryman: the couriers' building; an item a courier is carrying for
// a delivery is not for eating.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.IDeliverymanRequestable;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobDeliveryman;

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

    @Override
    public boolean canEat(ItemStack stack) {
        final WorkerBuildingModule module = getModule(BuildingModules.COURIER_WORK);
        if (module == null) {
            return true;
        }
        for (final ICitizenData courier : module.getAssignedCitizen()) {
            if (courier.getJob() instanceof JobDeliveryman job) {
                final IRequest<IDeliverymanRequestable> task = job.getCurrentTask();
                if (task != null && task.getRequest() instanceof Delivery delivery && ItemStack.isSameItem(delivery.getStack(), stack)) {
                    return false;
                }
            }
        }
        return true;
    }
}
