/*
 * Covers furnace handling, tool-level checks and batch crafting for the chef and smelter AIs in a
 * shared hut world. Each test instance builds a level-1 kitchen with a chef. Furnaces are placed
 * as real block entities with chosen slot contents and registered in a building's furnace module.
 * Single AI steps such as accelerating, filling or ticking are then called, and furnace slots,
 * inventory counts, delays and states are asserted. Config switches made through Host.config apply
 * for the rest of the test.
 */
package com.seltenex.workers.smelter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.PublicCrafting;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingSmeltery;
import com.minecolonies.core.colony.jobs.JobChef;
import com.minecolonies.core.colony.jobs.JobSmelter;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.entity.ai.workers.crafting.EntityAIWorkChef;
import com.minecolonies.core.entity.ai.workers.production.EntityAIWorkSmelter;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class FurnaceAndCraftingTest {
    private final HutWorkerWorld w = new HutWorkerWorld();
    private final BuildingKitchen kitchen = w.building(new BuildingKitchen(w.colony, new BlockPos(0, 64, 0)), 1);
    private final JobChef chef = w.worker(kitchen, new BlockPos(1, 64, 0));
    /**
     * The chef's inventory, which the tests fill directly instead of through requests.
     */
    private final InventoryCitizen chefInventory = chef.getCitizen().getInventory();

    /** A furnace of the building at pos with the input, fuel and result stacks. */
    private FurnaceBlockEntity furnace(AbstractBuilding building, BlockPos pos, ItemStack input, ItemStack fuel, ItemStack result) {
        // The block and a new block entity are set at the same position, so the level holds the
        // very furnace the test keeps a handle on.
        w.level.setBlockAndUpdate(pos, Blocks.FURNACE.defaultBlockState());
        final FurnaceBlockEntity furnace = new FurnaceBlockEntity(pos, Blocks.FURNACE.defaultBlockState());
        w.level.setBlockEntity(furnace);
        // Slot 0 is the input, slot 1 the fuel and slot 2 the result, following the vanilla
        // furnace layout.
        furnace.setItem(0, input);
        furnace.setItem(1, fuel);
        furnace.setItem(2, result);
        // This needs the building to carry a furnace module already; the kitchen only gets one at
        // the start of the first test.
        building.getModule(BuildingModules.FURNACE).addFurnace(pos);
        return furnace;
    }

    private static int count(InventoryCitizen inventory, net.minecraft.world.item.Item item) {
        return InventoryUtils.getItemCountInItemHandler(inventory, stack -> stack.is(item));
    }

    @Test
    void furnacesSpeedUpWithSkillAFallbackFurnaceIsEmptiedWhileFilledAndSeveralFurnacesDelayDumping() {
        // The kitchen has no furnace module until it is registered here, which must happen before
        // any furnace is added.
        kitchen.registerModule(BuildingModules.FURNACE);
        final EntityAIWorkChef smelter = new EntityAIWorkChef(chef);
        // Mana 10 (the secondary skill) gives 1 + 10 / 5 × 2 = 5 extra ticks.
        HutWorkerWorld.skill(chef.getCitizen(), Skill.Mana, 10);
        final BlockPos litPos = new BlockPos(2, 64, 0);
        final FurnaceBlockEntity lit = furnace(kitchen, litPos, new ItemStack(Items.COBBLESTONE, 4), new ItemStack(Items.OAK_PLANKS), ItemStack.EMPTY);
        // One vanilla tick lights the furnace on the planks and adds 1 tick of cooking progress.
        FurnaceBlockEntity.serverTick(w.level, litPos, lit.getBlockState(), lit);
        assertFalse(smelter.accelerateFurnaces());
        // 1 vanilla tick plus 5 extra ticks gives 6.
        assertEquals(6, lit.getCookingProgress());

        // A furnace whose result waits is taken when none is empty; its result comes out as it is filled.
        final FurnaceBlockEntity pending = furnace(kitchen, new BlockPos(1, 64, 1), ItemStack.EMPTY, new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.STONE, 3));
        // Eight cobblestone for the chef to load.
        chefInventory.insertItem(0, new ItemStack(Items.COBBLESTONE, 8), false);
        assertEquals(AIWorkerState.START_WORKING, smelter.fillUpFurnace());
        // The 3 waiting stone went to the chef while the furnace was being loaded.
        assertEquals(3, count(chefInventory, Items.STONE));
        // All 8 cobblestone went into the input slot.
        assertEquals(8, pending.getItem(0).getCount());

        final BuildingSmeltery smeltery = w.building(new BuildingSmeltery(w.colony, new BlockPos(20, 64, 0)), 1);
        final JobSmelter smelterJob = w.worker(smeltery, new BlockPos(21, 64, 0));
        final EntityAIWorkSmelter user = new EntityAIWorkSmelter(smelterJob);
        // Two furnaces: one with 2 glass waiting and no input, the other already holding sand.
        final FurnaceBlockEntity used = furnace(smeltery, new BlockPos(21, 64, 1), ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.GLASS, 2));
        furnace(smeltery, new BlockPos(22, 64, 1), new ItemStack(Items.SAND), ItemStack.EMPTY, ItemStack.EMPTY);
        smelterJob.getCitizen().getInventory().insertItem(0, new ItemStack(Items.SAND, 4), false);
        // With the other furnace busy, the one holding waiting glass is taken and filled.
        user.fillUpFurnace();
        assertEquals(2, count(smelterJob.getCitizen().getInventory(), Items.GLASS));
        // All 4 sand went in.
        assertEquals(4, used.getItem(0).getCount());
        // With two furnaces registered, the count of actions until dumping is 4.
        assertEquals(4, user.getActionsDoneUntilDumping());
    }

    @Test
    void lightlyEnchantedToolsAreAllowedAtLowerHutLevels() {
        // Efficiency 2 is a light enchantment; efficiency 5 below is a heavy one.
        final ItemStack light = new ItemStack(Items.IRON_PICKAXE);
        light.enchant(ResourceLocation.withDefaultNamespace("efficiency"), 2);
        final ItemStack heavy = new ItemStack(Items.IRON_PICKAXE);
        heavy.enchant(ResourceLocation.withDefaultNamespace("efficiency"), 5);

        // A level 0 tool where 1 to 1 is wanted: the bonus of 2 lifts it, and half of it (1) still fits.
        assertTrue(ItemStackUtils.verifyEquipmentLevel(light, 0, 1, 1));
        // Without enchantment the same pickaxe lacks the bonus and is refused.
        assertFalse(ItemStackUtils.verifyEquipmentLevel(new ItemStack(Items.IRON_PICKAXE), 0, 1, 1));
        // Half of 5 is still above the wanted maximum of 1, so the heavy pickaxe is refused.
        assertFalse(ItemStackUtils.verifyEquipmentLevel(heavy, 0, 1, 1));
        Host.config("furnaceAndCrafting.allowEarlyEnchantedTools", false);
        // With early enchanted tools off, the light pickaxe is refused like a plain one.
        assertFalse(ItemStackUtils.verifyEquipmentLevel(light, 0, 1, 1));
    }

    @Test
    void aBatchGoesOnCraftingWithItemsAtHandAndCraftSpeedScalesSmoothly() {
        // One cobblestone makes one stone, with no secondary outputs.
        final RecipeStorage recipe = new RecipeStorage(List.of(new ItemStorage(Items.COBBLESTONE, 1)), new ItemStack(Items.STONE), List.of());
        // A public crafting request for stone, raised by the kitchen; its recipe goes through the
        // colony-wide recipe manager, and the returned token is used.
        final StandardRequests.PublicCraftingRequest request = new StandardRequests.PublicCraftingRequest(kitchen, new StandardToken(),
                new PublicCrafting(new ItemStack(Items.STONE), 3, 3, IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(recipe)));
        w.colony.getRequestManager().registerRequest(request);
        // The request is assigned to the chef's job.
        chef.addRequest(request.getId());
        // Three cobblestone are already in hand, so no fetching is needed.
        chefInventory.insertItem(0, new ItemStack(Items.COBBLESTONE, 3), false);
        final EntityAIWorkChef crafter = new EntityAIWorkChef(chef);

        // Mana 10 (the craft speed skill): 10 × 3 / (10 / 2 + 1) = 5 hits per craft; each hit but the last waits 3 ticks.
        HutWorkerWorld.skill(chef.getCitizen(), Skill.Mana, 10);
        // Starts at 1 to count the last hit, which does not wait 3 ticks.
        int hits = 1;
        // Ticks until the first craft completes, capped at 200 so a stuck AI fails the assertions
        // instead of looping forever.
        for (int i = 0; i < 200 && chef.getCraftCounter() == 0; i++) {
            crafter.tick();
            // A delay of exactly 3 marks one hit.
            hits += crafter.getStateAI().getCurrentDelay() == 3 ? 1 : 0;
        }
        assertEquals(5, hits);
        // The first crafted stone has been delivered against the request.
        assertEquals(1, request.getDeliveries().size());
        // The AI is still in CRAFT after the first item, so the batch goes on with the cobblestone
        // still in hand.
        assertEquals(AIWorkerState.CRAFT, crafter.getState());
    }
}
