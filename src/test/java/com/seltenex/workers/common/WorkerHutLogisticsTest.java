/*
 * Checks where a chef collects the stone for a craft. With the default configuration, the stone in
 * a rack twelve blocks east reaches the chef while it stays on its hut block. With
 * logistics.pickMaterialsAtHutBlock turned off, the chef walks to the rack instead. The chef
 * helper builds a level 1 kitchen with its rack and chef, attaches the chef's AI and queues one
 * public crafting request. The shared BuilderWorld is then ticked until the expected stone count
 * appears.
 */
package com.seltenex.workers.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.PublicCrafting;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;
import com.minecolonies.core.colony.jobs.JobChef;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.entity.ai.workers.crafting.EntityAIWorkChef;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WorkerHutLogisticsTest {
    /**
     * By default JUnit makes a new instance for each test method, so each test starts from a fresh
     * world.
     */
    private final BuilderWorld world = new BuilderWorld();

    /** A kitchen at hut with a rack 12 blocks east holding the stone, and its chef, set to craft need glass from need stone. */
    private ICitizenData chef(BlockPos hut, int stone, int need) {
        final BuildingKitchen kitchen = world.building(new BuildingKitchen(world.colony, hut), 1);
        final TileEntityColonyBuilding rack = new TileEntityColonyBuilding(hut.offset(12, 0, 0), Blocks.AIR.defaultBlockState());
        world.level.setBlockEntity(rack);
        kitchen.addContainerPosition(rack.getBlockPos());
        rack.getInventory().insertItem(0, new ItemStack(Items.STONE, stone), false);
        final ICitizenData chef = world.worker(kitchen, hut);
        final JobChef job = (JobChef) chef.getJob();
        // The constructed AI is not kept here; the test reads it back later through the job's
        // getWorkerAI.
        new EntityAIWorkChef(job);
        // The recipe turns need stone into need glass and is registered through checkOrAddRecipe.
        // When stone equals need, the request asks for exactly the stone the rack was filled with.
        job.addRequest(world.request(new StandardRequests.PublicCraftingRequest(kitchen, new StandardToken(), new PublicCrafting(
                new ItemStack(Items.GLASS), 1, 1, IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(
                        new RecipeStorage(List.of(new ItemStorage(Items.STONE, need)), new ItemStack(Items.GLASS, need), List.of()))))));
        return chef;
    }

    private static int stone(ICitizenData citizen) {
        return InventoryUtils.getItemCountInItemHandler(citizen.getInventory(), stack -> stack.is(Items.STONE));
    }

    @Test
    void workersPickMaterialsUpAtTheHutBlockAndStopRetryingABuildingWithoutTheItem() {
        final ICitizenData chef = chef(BlockPos.ZERO, 5, 5);
        // All five stones must arrive within ten ticks while the chef is still on BlockPos.ZERO,
        // its hut block.
        assertTrue(world.tickUntil(() -> stone(chef) == 5, 10));
        assertEquals(BlockPos.ZERO, BuilderWorld.entity(chef).blockPosition());
        final EntityAIWorkChef ai = (EntityAIWorkChef) chef.getJob().getWorkerAI();
        // The first call is made after the rack has been emptied. The second call is made after
        // two stones are put back, and it asks for a different position, not the hut.
        assertTrue(ai.tryTransferFromPosToWorkerIfNeeded(BlockPos.ZERO, new Tuple<>(stack -> stack.is(Items.STONE), 10)), "the hut has none left");
        ((TileEntityColonyBuilding) world.level.getBlockEntity(new BlockPos(12, 0, 0))).getInventory().insertItem(0, new ItemStack(Items.STONE, 2), false);
        assertFalse(ai.tryTransferFromPosToWorkerIfNeeded(new BlockPos(0, 0, 9), new Tuple<>(stack -> stack.is(Items.STONE), 10)), "the rack has some");

        Host.config("logistics.pickMaterialsAtHutBlock", false);
        // The second kitchen sits 20 blocks south, so its rack is at (12, 0, 20). A distSqr of at
        // most 9 means the chef ended within three blocks of it.
        final ICitizenData walker = chef(new BlockPos(0, 0, 20), 7, 7);
        assertTrue(world.tickUntil(() -> stone(walker) == 7, 40));
        assertTrue(BuilderWorld.entity(walker).blockPosition().distSqr(new BlockPos(12, 0, 20)) <= 9, "walked to the rack");
    }
}
