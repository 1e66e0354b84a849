// Stand-in for the colony mod's BuildingKitchen: the chefs' building; a food the chefs' current recipes need
// is not for eating.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.AbstractCrafting;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class BuildingKitchen extends AbstractBuilding {
    public BuildingKitchen(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(BuildingModules.CHEF_WORK);
    }

    @Override
    public String getSchematicName() {
        return "kitchen";
    }

    @Override
    public boolean canEat(ItemStack stack) {
        final WorkerBuildingModule module = getModule(BuildingModules.CHEF_WORK);
        if (module == null) {
            return true;
        }
        for (final ICitizenData chef : module.getAssignedCitizen()) {
            if (!(chef.getJob() instanceof AbstractJobCrafter<?, ?> crafter)) {
                continue;
            }
            final IRequest<? extends AbstractCrafting> task = crafter.getCurrentTask();
            if (task == null) {
                continue;
            }
            final IRecipeStorage recipe = IColonyManager.getInstance().getRecipeManager().getRecipe(task.getRequest().getRecipeID());
            if (recipe != null && recipe.getCleanedInput().contains(new ItemStorage(stack))) {
                return false;
            }
        }
        return true;
    }
}
