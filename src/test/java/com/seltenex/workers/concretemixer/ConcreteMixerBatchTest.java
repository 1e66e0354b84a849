/*
 * Checks that the concrete mixer places several powder at once into one water spot and harvests
 * the same number of concrete. It also checks that the per-position batch count survives an NBT
 * save and load. The first test drives EntityAIConcreteMixer tick by tick against a registered
 * public crafting request. The second test calls ConcreteMixerBatchHelper directly while it
 * changes the cap and the batching switch.
 */
package com.seltenex.workers.concretemixer;

import static com.seltenex.testsupport.WorkerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.PublicCrafting;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingConcreteMixer;
import com.minecolonies.core.colony.jobs.JobConcreteMixer;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.entity.ai.workers.crafting.EntityAIConcreteMixer;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import com.seltenex.testsupport.Host;
import org.junit.jupiter.api.Test;

class ConcreteMixerBatchTest {
    private static final BlockPos HUT = new BlockPos(0, 64, 0);
    /**
     * The water spot is one block below the hut level and two blocks east. It is registered as a
     * water position so the mixer places powder there.
     */
    private static final BlockPos WATER = new BlockPos(2, 63, 0);

    @Test
    void powderIsPlacedInBatchesByTheMixersSkillAndHarvestedAsMany() {
        final WorkerWorld world = new WorkerWorld();
        final BuildingConcreteMixer hut = world.building(new BuildingConcreteMixer(world.colony, HUT));
        // Flag 3 combines the neighbour-update and client-notification flags of setBlock.
        world.level.setBlock(WATER, Blocks.WATER.defaultBlockState(), 3);
        hut.addWaterPosition(1, WATER);
        final EntityCitizen mixer = world.worker(hut, HUT);
        // Mana 13 sets the batch size: 1 + 13 / 6 with integer division gives 3, which matches the
        // three crafts requested.
        WorkerWorld.skill(mixer, Skill.Mana, 13);
        mixer.getInventoryCitizen().insertItem(0, new ItemStack(Items.WHITE_CONCRETE_POWDER, 5), false);
        mixer.getInventoryCitizen().insertItem(1, new ItemStack(Items.IRON_PICKAXE), false);
        final JobConcreteMixer job = (JobConcreteMixer) mixer.getCitizenData().getJob();
        final var recipe = IColonyManager.getInstance().getRecipeManager().checkOrAddRecipe(new RecipeStorage(
                List.of(new ItemStorage(Items.WHITE_CONCRETE_POWDER, 1)), new ItemStack(Items.WHITE_CONCRETE), List.of()));
        final var request = new StandardRequests.PublicCraftingRequest(hut, new StandardToken(),
                new PublicCrafting(new ItemStack(Items.WHITE_CONCRETE), 3, 3, recipe));
        world.colony.getRequestManager().registerRequest(request);
        job.addRequest(request.getId());
        final EntityAIConcreteMixer ai = new EntityAIConcreteMixer(job);

        for (int tick = 0; tick < 5; tick++) {
            ai.tick();
        }
        // Five ticks are enough to turn the water block into concrete. The mixer started with 5
        // powder and placed 3, which leaves 2.
        assertEquals(Blocks.WHITE_CONCRETE.defaultBlockState(), world.level.getBlockState(WATER));
        assertEquals(2, count(mixer.getInventoryCitizen(), Items.WHITE_CONCRETE_POWDER), "1 + 13 / 6 powder for one block");
        // The building is saved while the batch is still in the world, so the stored count is the
        // 3 just placed.
        final CompoundTag saved = hut.serializeNBT(RegistryAccess.BUILT_IN);

        for (int tick = 0; tick < 60 && !job.getTaskQueue().isEmpty(); tick++) {
            ai.tick();
        }
        assertTrue(job.getTaskQueue().isEmpty(), "three crafts from one block finish the request");
        assertEquals(3, count(mixer.getInventoryCitizen(), Items.WHITE_CONCRETE));
        // The request's single delivery carries all 3 concrete, so one placed block settled the
        // whole request.
        assertEquals(3, request.getDeliveries().getFirst().getCount());

        final BuildingConcreteMixer loaded = new BuildingConcreteMixer(world.colony, HUT);
        loaded.deserializeNBT(RegistryAccess.BUILT_IN, saved);
        // Reading the count through IConcreteMixerBatchAccess on a freshly deserialized building
        // shows that the count was written into the NBT.
        assertEquals(3, ((IConcreteMixerBatchAccess) loaded).selteNex$getBatchCount(WATER));
        ((IConcreteMixerBatchAccess) loaded).selteNex$setBatchCount(new BlockPos(9, 63, 9), 4);
        // List type 10 is the NBT compound tag. The string check looks for the 9 of the position
        // that was set off the water positions.
        assertFalse(loaded.serializeNBT(RegistryAccess.BUILT_IN).getList("ac_concrete_batches", 10).toString().contains("9"),
                "a count off the water positions is not saved");
    }

    @Test
    void aBatchIsLimitedByThePowderAtHandAndTheServerCap() {
        Host.start();
        // With only 2 powder at hand the batch is 2, even though the second argument is 30.
        assertEquals(2, ConcreteMixerBatchHelper.computeBatchPlacementQuantity(2, 30));
        assertEquals(1, ConcreteMixerBatchHelper.computeBatchPlacementQuantity(0, 30), "never below one");
        Host.config("furnaceAndCrafting.concreteMixerMaxBatchSize", 4);
        // With the cap set to 4, a call with 64 powder returns 4. Disabling batching afterwards
        // forces single placements.
        assertEquals(4, ConcreteMixerBatchHelper.computeBatchPlacementQuantity(64, 99));
        Host.config("furnaceAndCrafting.enableConcreteMixerBatching", false);
        assertEquals(1, ConcreteMixerBatchHelper.computeBatchPlacementQuantity(64, 99));
    }
}
