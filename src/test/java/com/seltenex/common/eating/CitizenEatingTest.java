/*
 * Checks how citizens choose and eat food under the config options. It covers eating plain food
 * regardless of the tier rules, the global blacklist, separate value multipliers for colony food
 * and other food, and finding a food slot that is off the restaurant menu. It also covers judging
 * whether carried food is enough and deciding when better food is needed. Several tests turn an
 * option off and assert the result that follows.
 */
package com.seltenex.common.eating;

import static com.seltenex.testsupport.CitizenLifeWorld.STEW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.seltenex.testsupport.CitizenLifeWorld;
import com.seltenex.testsupport.Host;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.ai.minimal.EntityAIEatTask;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.items.ItemCrop;

import net.minecraft.core.BlockPos;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CitizenEatingTest {
    private final CitizenLifeWorld world = new CitizenLifeWorld();
    private final EntityCitizen citizen = world.citizen(new BlockPos(0, 64, 0));
    private final CitizenData data = (CitizenData) citizen.getCitizenData();
    private final InventoryCitizen inventory = citizen.getInventoryCitizen();

    /** Makes the citizen hungry and gives it the host's eat task. */
    private void hungry() {
        // Saturation 5 leaves room to eat. The task is created for the citizen, and the ticks that
        // follow let it eat.
        data.setSaturation(5.0);
        new EntityAIEatTask(citizen);
    }

    @Test
    void aFifthLevelResidentEatsPlainFoodWhateverTheRules() {
        data.setHomeBuilding(world.home(new BlockPos(0, 64, 8), 5));
        inventory.insertItem(0, new ItemStack(Items.BREAD), false);
        hungry();

        world.tick(3);
        // At a level-5 home, bread raises saturation from 5 to 10. With the level rules back on,
        // bread is not allowed at that home and its tier reads 0, while with the rules ignored it
        // reads 3.
        assertEquals(10.0, data.getSaturation());
        assertEquals(3, FoodUtils.getFoodTier(new ItemStack(Items.BREAD)));
        assertFalse(data.needsBetterFood());
        Host.config("citizenCommon.ignoreFoodLevelRequirements", false);
        assertFalse(FoodUtils.canEat(new ItemStack(Items.BREAD), data.getHomeBuilding(), null));
        assertEquals(0, FoodUtils.getFoodTier(new ItemStack(Items.BREAD)));
    }

    @Test
    void blacklistedFoodStaysUneaten() {
        Host.config("citizenCommon.globalFoodBlacklist", List.of("minecraft:bread"));
        inventory.insertItem(0, new ItemStack(Items.BREAD), false);
        inventory.insertItem(1, new ItemStack(Items.APPLE), false);
        inventory.insertItem(2, new ItemStack(new ItemCrop(new Item.Properties().food(new FoodProperties(2, 0.1F, false)))), false);
        hungry();

        world.tick(3);
        // The apple is eaten, raising saturation from 5 to 9. The blacklisted bread and the crop,
        // although the crop is a food item, each stay at a count of one.
        assertEquals(9.0, data.getSaturation());
        assertEquals(1, inventory.getStackInSlot(0).getCount());
        assertEquals(1, inventory.getStackInSlot(2).getCount(), "crops are no meal");
    }

    @Test
    void colonyAndOtherFoodHaveTheirOwnMultipliers() {
        Host.config("citizenCommon.minecoloniesFoodMultiplier", 2.0);
        Host.config("citizenCommon.vanillaFoodMultiplier", 0.5);
        inventory.insertItem(0, new ItemStack(STEW), false);
        hungry();

        world.tick(3);
        // The doubled stew adds 12, taking saturation from 5 to 17, and the halved bread's value
        // reads 2.5.
        assertEquals(17.0, data.getSaturation());
        assertEquals(2.5, FoodUtils.getFoodValue(new ItemStack(Items.BREAD), citizen));
    }

    @Test
    void aSlotIsFoundOffTheMenuWhenTheHostFindsNone() {
        inventory.insertItem(3, new ItemStack(Items.BREAD), false);
        final Set<ItemStorage> menu = Set.of(new ItemStorage(new ItemStack(Items.APPLE)));
        // Bread is not on the apple-only menu, yet its slot, 3, is returned. With the enhanced
        // eating AI off and the level rules on, no slot is found and -1 comes back.
        assertEquals(3, FoodUtils.getBestFoodForCitizen(inventory, data, menu));

        Host.config("citizenCommon.ignoreFoodLevelRequirements", false);
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        assertEquals(-1, FoodUtils.getBestFoodForCitizen(inventory, data, menu));
    }

    @Test
    void carriedColonyFoodIsEnoughThoughTheRestaurantHasBetter() {
        final BuildingCook restaurant = world.building(new BuildingCook(world.colony, new BlockPos(10, 64, 0)), 1);
        restaurant.getTileEntity().getInventory().insertItem(0, new ItemStack(Items.APPLE), false);
        inventory.insertItem(0, new ItemStack(STEW), false);
        data.getCitizenFoodHandler().addLastEaten(STEW);
        // The carried stew, just eaten, is judged the best option even with apples in the
        // restaurant. With the enhanced cook AI off, the same check returns false.
        assertTrue(FoodUtils.hasBestOptionInInv(inventory, data, null, restaurant));

        Host.config("citizenCommon.enableEnhancedRestaurantCookAI", false);
        assertFalse(FoodUtils.hasBestOptionInInv(inventory, data, null, restaurant));
    }

    @Test
    void onlyFoodBelowTheHomeMeansBetterFoodIsNeeded() {
        Host.config("citizenCommon.ignoreFoodLevelRequirements", false);
        data.setHomeBuilding(world.home(new BlockPos(0, 64, 8), 3));
        // At a level-3 home, nothing carried means better food is not needed, carrying only bread
        // means it is, and adding stew satisfies the need.
        assertFalse(data.needsBetterFood(), "nothing carried");
        inventory.insertItem(0, new ItemStack(Items.BREAD), false);
        assertTrue(data.needsBetterFood());
        inventory.insertItem(1, new ItemStack(STEW), false);
        assertFalse(data.needsBetterFood());

        inventory.extractItem(0, 1, false);
        inventory.extractItem(1, 1, false);
        Host.config("citizenCommon.enableEnhancedEatingAI", false);
        // With both items removed and the enhanced AI off, the answer turns true even though the
        // inventory is empty.
        assertTrue(data.needsBetterFood(), "the host goes by the last meals");
    }
}
