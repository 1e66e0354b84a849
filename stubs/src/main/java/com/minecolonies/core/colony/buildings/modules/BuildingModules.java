// Stand-in for the colony mod's BuildingModules: the shared module producers that building kinds list.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry.ModuleProducer;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.entity.citizen.Skill;

/**
 * In this stub each producer builds its module from a constructor or lambda and passes null as its
 * third argument; the cook, chef and courier work modules each get a size limit of 1 for every
 * building.
 */
public final class BuildingModules {
    public static final ModuleProducer<MinimumStockModule, ?> MIN_STOCK =
            new ModuleProducer<>("min_stock", MinimumStockModule::new, null);
    public static final ModuleProducer<MinimumStockModule, ?> MIN_STOCK_POSTBOX =
            new ModuleProducer<>("min_stock_postbox", MinimumStockModule::new, null);
    public static final ModuleProducer<RestaurantMenuModule, ?> RESTAURANT_MENU =
            new ModuleProducer<>("restaurant_menu", RestaurantMenuModule::new, null);
    public static final ModuleProducer<RestaurantMenuModule, ?> NETHERMINER_MENU =
            new ModuleProducer<>("netherminer_menu", RestaurantMenuModule::new, null);
    public static final ModuleProducer<WarehouseRequestQueueModule, ?> WAREHOUSE_REQUEST_QUEUE =
            new ModuleProducer<>("warehouse_request_queue", WarehouseRequestQueueModule::new, null);
    public static final ModuleProducer<EnchanterStationsModule, ?> ENCHANTER_STATIONS =
            new ModuleProducer<>("enchanter_stations", EnchanterStationsModule::new, null);
    public static final ModuleProducer<FurnaceUserModule, ?> FURNACE =
            new ModuleProducer<>("furnace", FurnaceUserModule::new, null);
    public static final ModuleProducer<NoPrivateCrafterWorkerModule, ?> COOK_WORK = new ModuleProducer<>("cook_work",
            () -> new NoPrivateCrafterWorkerModule(ModJobs.cook, Skill.Knowledge, Skill.Mana, building -> 1), null);
    public static final ModuleProducer<CraftingWorkerBuildingModule, ?> CHEF_WORK = new ModuleProducer<>("chef_work",
            () -> new CraftingWorkerBuildingModule(ModJobs.chef, Skill.Knowledge, Skill.Mana, building -> 1), null);
    public static final ModuleProducer<WorkerBuildingModule, ?> COURIER_WORK = new ModuleProducer<>("courier_work",
            () -> new WorkerBuildingModule(ModJobs.delivery, Skill.Knowledge, Skill.Mana, building -> 1), null);

    private BuildingModules() {
    }
}
