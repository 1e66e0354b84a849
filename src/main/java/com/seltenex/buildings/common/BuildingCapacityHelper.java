/*
 * Computes larger capacities for worker slots, warehouse couriers and residence beds from the
 * building level and the capacity config, and checks whether an item is tied to the current task
 * of a kitchen chef or a courier. Each capacity method takes the capacity it would otherwise use
 * and returns it unchanged when the level is zero or below, or when the relevant config switch is
 * off. The reservation checks walk the assigned citizens of a worker module and inspect each one's
 * current request.
 */
package com.seltenex.buildings.common;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.BuildingCapacityConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.AbstractCrafting;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.TavernLivingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingStoneSmeltery;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;
import com.minecolonies.core.colony.jobs.JobDeliveryman;

import net.minecraft.world.item.ItemStack;

/**
 * Config-driven worker slot, courier slot and residence bed capacity logic.
 */
public final class BuildingCapacityHelper {
    private BuildingCapacityHelper() {
    }

    /**
     * For restaurants, cookhouses, hospitals, stone smelteries and courier huts whose switch is
     * enabled, slots grow to half the level rounded up, never below vanillaMax.
     */
    public static int computeWorkerModuleMax(final WorkerBuildingModule module, final int vanillaMax) {
        final IBuilding building = module.getBuilding();
        if (building == null) {
            return vanillaMax;
        }

        final int level = building.getBuildingLevel();
        if (level <= 0) {
            return vanillaMax;
        }

        final BuildingCapacityConfig cfg = SelteNexConfig.BUILDING_CAPACITY;
        // Each building type is paired with its own switch, so enabling one type leaves the others
        // at vanilla counts.
        final boolean shouldScale =
                (building instanceof BuildingCook && cfg.extraRestaurantCooks.get()) ||
                        (building instanceof BuildingKitchen && cfg.extraCookhouseChefs.get()) ||
                        (building instanceof BuildingHospital && cfg.extraHospitalHealers.get()) ||
                        (building instanceof BuildingStoneSmeltery && cfg.extraStoneSmelteryWorkers.get()) ||
                        (building instanceof BuildingDeliveryman && cfg.extraDeliverymanHutWorkers.get());

        if (!shouldScale) {
            return vanillaMax;
        }

        // Example: level 5 gives (5+1)/2 = 3 slots and level 4 gives 2; with vanillaMax 1, a
        // level-5 building ends with 3.
        final int scaledSlots = (level + 1) / 2; // Ceiling of level / 2
        return Math.max(vanillaMax, scaledSlots);
    }

    /**
     * The courier count grows with level times level plus one, scaled by the configured
     * multiplier; vanillaMax is used only when scaling is off or the level is not positive.
     */
    public static int computeWarehouseCourierMax(final int buildingLevel, final int vanillaMax) {
        if (buildingLevel <= 0) {
            return vanillaMax;
        }

        final BuildingCapacityConfig cfg = SelteNexConfig.BUILDING_CAPACITY;
        if (!cfg.scaleWarehouseCouriers.get()) {
            return vanillaMax;
        }

        final double multiplier = cfg.warehouseCourierMultiplier.get();
        // Example: level 3 with multiplier 0.5 gives 3*4*0.5 = 6; level 1 with multiplier 0.1
        // gives 0.2, which rounds to 0 and is then raised to 1 below.
        final int scaled = (int) Math.round(buildingLevel * (buildingLevel + 1) * multiplier);
        return Math.max(1, scaled);
    }

    /**
     * Tavern living modules keep their vanilla bed count; other residences get the level times the
     * configured beds per level.
     */
    public static int computeResidenceBedMax(final LivingBuildingModule module, final int vanillaMax) {
        if (module instanceof TavernLivingBuildingModule) {
            return vanillaMax;
        }

        final IBuilding building = module.getBuilding();
        if (building == null || building.getBuildingLevel() <= 0) {
            return vanillaMax;
        }

        final int bedsPerLevel = SelteNexConfig.BUILDING_CAPACITY.residentialBedsPerLevel.get();
        // A value of 1 or less keeps vanilla behaviour; above that, the product replaces
        // vanillaMax outright even if it is smaller. For example, level 4 at 2 beds per level
        // gives 8.
        if (bedsPerLevel <= 1) {
            return vanillaMax;
        }
        return building.getBuildingLevel() * bedsPerLevel;
    }

    // ==========================================================
    // Checks whether an item is in use by a worker's current task
    // ==========================================================

    public static boolean isReservedByAnyChef(final BuildingKitchen kitchen, final ItemStack stack) {
        // True when any assigned chef is working on a crafting request whose recipe either takes
        // the item as a cleaned input or produces it as its primary output; returns false if the
        // kitchen has no chef module.
        final WorkerBuildingModule module = kitchen.getModule(BuildingModules.CHEF_WORK);
        if (module == null) {
            return false;
        }
        for (final ICitizenData citizenData : module.getAssignedCitizen()) {
            if (citizenData == null) {
                continue;
            }
            if (citizenData.getJob() instanceof AbstractJobCrafter<?, ?> crafterJob) {
                final IRequest<? extends IRequestable> currentTask = crafterJob.getCurrentTask();
                if (currentTask != null) {
                    if (currentTask.getRequest() instanceof AbstractCrafting craftingRequest) {
                        // The recipe is looked up by the request's recipe ID in the colony-wide
                        // recipe manager; an unknown ID yields null, and that citizen is skipped.
                        final IRecipeStorage recipe = IColonyManager.getInstance().getRecipeManager().getRecipe(craftingRequest.getRecipeID());
                        if (recipe != null) {
                            // The input match relies on ItemStorage equality against the cleaned
                            // input list, while the output match uses isSameItem, which compares
                            // only the item type.
                            if (recipe.getCleanedInput().contains(new ItemStorage(stack)) ||
                                    ItemStack.isSameItem(recipe.getPrimaryOutput(), stack)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isReservedByAnyCourier(final BuildingDeliveryman deliveryHut, final ItemStack stack) {
        // Same walk over the courier module: true when any courier's current Delivery request
        // carries the same item type, whatever its count.
        final WorkerBuildingModule module = deliveryHut.getModule(BuildingModules.COURIER_WORK);
        if (module == null) {
            return false;
        }
        for (final ICitizenData citizenData : module.getAssignedCitizen()) {
            if (citizenData == null) {
                continue;
            }
            if (citizenData.getJob() instanceof JobDeliveryman deliveryJob) {
                final IRequest<? extends IRequestable> currentTask = deliveryJob.getCurrentTask();
                if (currentTask != null) {
                    if (currentTask.getRequest() instanceof Delivery delivery) {
                        if (ItemStack.isSameItem(delivery.getStack(), stack)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
