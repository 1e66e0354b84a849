/*
 * Exercises building capacity and food rules across several colony huts in a shared test world.
 * One test reads worker, courier and bed maxima at chosen levels, then turns config switches off
 * through Host.config to see the lower values come back. Another gives a chef a crafting request
 * and a courier a delivery request, then checks which items each building lets its workers eat. A
 * third builds building entries and checks which module producers each receives. Config changes
 * are picked up by existing modules, so each assertion holds only for the config set just before
 * it.
 */
package com.seltenex.buildings.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.PublicCrafting;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.CourierAssignmentModule;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.moduleviews.CourierAssignmentModuleView;
import com.minecolonies.core.colony.buildings.views.EmptyView;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHome;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingStoneSmeltery;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTavern;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import com.minecolonies.core.colony.jobs.JobChef;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BuildingCommonTest {
    private static final BlockPos AT = BlockPos.ZERO;

    /**
     * A fresh world for each test, since JUnit creates a new instance per test method.
     */
    private final BuilderWorld world = new BuilderWorld();

    /** The maximum of the building's own worker module at the level. */
    private static int workerModuleMax(AbstractBuilding building, int level) {
        // The level is set before reading the maximum because the worker module computes it from
        // the building's current level; calling this twice on one building just re-levels that
        // building.
        building.setBuildingLevel(level);
        return building.getFirstModuleOccurance(WorkerBuildingModule.class).getModuleMax();
    }

    @Test
    void extraWorkerSlotsCourierMaximaAndResidenceBeds() {
        // Each of these five huts gets 3 workers at level 5 and 2 at level 4; the building's
        // toString names the failing hut in the message.
        for (final AbstractBuilding building : List.of(new BuildingCook(world.colony, AT), new BuildingKitchen(world.colony, AT),
                new BuildingHospital(world.colony, AT), new BuildingStoneSmeltery(world.colony, AT), new BuildingDeliveryman(world.colony, AT))) {
            assertEquals(List.of(3, 2), List.of(workerModuleMax(building, 5), workerModuleMax(building, 4)), building.toString());
        }
        // The builder hut keeps a single worker even at level 5, so the extra slots apply only to
        // the huts above.
        assertEquals(1, workerModuleMax(new BuildingBuilder(world.colony, AT), 5));

        // The client-side courier view reads the level from its building view, here a warehouse
        // view at level 3.
        final CourierAssignmentModuleView view = new CourierAssignmentModuleView();
        final EmptyView warehouseView = new EmptyView(AT);
        warehouseView.setBuildingLevel(3);
        view.setBuildingView(warehouseView);
        // At warehouse level 3 the server module allows 3 × 4 = 12 couriers, and the client view
        // must agree.
        assertEquals(3 * 4, world.building(new BuildingWareHouse(world.colony, AT), 3).registerModule(new CourierAssignmentModule()).getModuleMax());
        assertEquals(3 * 4, view.getMaxInhabitants());

        // A level 4 home has one bed per level by default, giving 4.
        final LivingBuildingModule beds = world.building(new BuildingHome(world.colony, AT), 4).getFirstModuleOccurance(LivingBuildingModule.class);
        assertEquals(4, beds.getModuleMax());
        // Raising beds per level to 3 changes the same module's maximum to 3 × 4 = 12 without
        // rebuilding it.
        Host.config("buildingCapacity.residentialBedsPerLevel", 3);
        assertEquals(12, beds.getModuleMax());
        // The tavern's living module stays at 4 at level 4, so the beds-per-level setting does not
        // reach it.
        assertEquals(4, world.building(new BuildingTavern(world.colony, AT), 4).getFirstModuleOccurance(LivingBuildingModule.class).getModuleMax());

        // With both switches off, a level 5 kitchen falls back to one chef and the level 3
        // warehouse view to 3 couriers.
        Host.config("buildingCapacity.extraCookhouseChefs", false);
        Host.config("buildingCapacity.scaleWarehouseCouriers", false);
        assertEquals(1, workerModuleMax(new BuildingKitchen(world.colony, AT), 5));
        assertEquals(3, view.getMaxInhabitants());
    }

    @Test
    void chefsAndCouriersDoNotEatFoodTheirTaskNeeds() {
        // The kitchen's chef gets a public crafting request for one bread from 3 wheat, which ties
        // both the wheat and the bread to its task.
        final BuildingKitchen kitchen = world.building(new BuildingKitchen(world.colony, AT), 1);
        final RecipeStorage bread = new RecipeStorage(List.of(new ItemStorage(new ItemStack(Items.WHEAT, 3))), new ItemStack(Items.BREAD), List.of());
        ((JobChef) world.worker(kitchen, AT).getJob()).addRequest(world.request(new StandardRequests.PublicCraftingRequest(kitchen, new StandardToken(),
                new PublicCrafting(new ItemStack(Items.BREAD), 1, 1, IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(bread)))));
        // The courier hut sits one block east, and its worker carries an apple from there to the
        // kitchen.
        final BuildingDeliveryman couriers = world.building(new BuildingDeliveryman(world.colony, AT.east()), 1);
        ((JobDeliveryman) world.worker(couriers, AT).getJob()).addRequest(world.request(new StandardRequests.DeliveryRequest(kitchen, new StandardToken(),
                new Delivery(couriers.getLocation(), kitchen.getLocation(), new ItemStack(Items.APPLE), 1))));

        // Wheat is a recipe input and bread its output, so the kitchen refuses both, while the
        // apple belongs only to the courier's delivery and stays edible in the kitchen.
        assertFalse(kitchen.canEat(new ItemStack(Items.WHEAT)));
        assertFalse(kitchen.canEat(new ItemStack(Items.BREAD)), "the recipe's output too");
        // With a null citizen, FoodUtils still rejects the bread by asking the kitchen passed in
        // as the work building.
        assertFalse(FoodUtils.canEat(new ItemStack(Items.BREAD), null, kitchen), "the eat task asks the work building");
        assertTrue(kitchen.canEat(new ItemStack(Items.APPLE)));
        // The courier hut rejects the apple it is delivering but accepts bread, which none of its
        // requests involve.
        assertFalse(couriers.canEat(new ItemStack(Items.APPLE)));
        assertTrue(couriers.canEat(new ItemStack(Items.BREAD)));
    }

    @Test
    void everyBuildingEntryGetsTheMinimumStockModuleTheWarehouseAlsoTheMenu() {
        // Every entry here uses the warehouse constructor, so only the registry path decides which
        // extra producers are added.
        final BuildingEntry warehouse = entry("warehouse").createBuildingEntry();

        // A cook entry gets just the minimum-stock producer; the warehouse also gets the menu
        // producer, and a building it produces really carries that module.
        assertEquals(List.of(BuildingModules.MIN_STOCK), entry("cook").createBuildingEntry().getModuleProducers());
        assertEquals(List.of(BuildingModules.MIN_STOCK, BuildingModules.NETHERMINER_MENU), warehouse.getModuleProducers());
        assertNotNull(warehouse.produceBuilding(AT, world.colony).getModule(BuildingModules.NETHERMINER_MENU));
        // A postbox entry gets no producers, and an entry that already lists the postbox
        // minimum-stock producer does not get the plain one added.
        assertEquals(List.of(), entry("postbox").createBuildingEntry().getModuleProducers());
        assertEquals(List.of(BuildingModules.MIN_STOCK_POSTBOX),
                entry("cook").addBuildingModuleProducer(BuildingModules.MIN_STOCK_POSTBOX).createBuildingEntry().getModuleProducers());
    }

    /**
     * Builder preset with a name under the minecolonies namespace and the warehouse building
     * producer, ready for createBuildingEntry.
     */
    private static BuildingEntry.Builder entry(String path) {
        return new BuildingEntry.Builder().setRegistryName(ResourceLocation.fromNamespaceAndPath("minecolonies", path)).setBuildingProducer(BuildingWareHouse::new);
    }
}
