/*
 * Exercises the farmer's field work through EntityAIWorkFarmer: the delay between cells, the order
 * in which field cells are visited, harvesting of berry bushes and crops, the sweep of nearby
 * drops with replanting, and the scaling of harvest drops. Each test starts from the same world
 * with one farmer hut, a field set as its current extension and farmland under the test cell.
 */
package com.seltenex.workers.farmer;

import static com.seltenex.testsupport.WorkerWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.colony.buildingextensions.registry.BuildingExtensionRegistries;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildingextensions.FarmField;
import com.minecolonies.core.colony.buildings.modules.BuildingExtensionsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingFarmer;
import com.minecolonies.core.colony.jobs.JobFarmer;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkFarmer;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FarmerWorkTest {
    private static final BlockPos FIELD = new BlockPos(10, 64, 0);
    /** The cell north-east of the field's centre; the crop stands on it, the farmland under it. */
    private static final BlockPos CELL = FIELD.offset(0, 0, 1);

    private WorkerWorld world;
    private BuildingFarmer hut;
    private FarmField field;
    private EntityCitizen farmer;
    private EntityAIWorkFarmer ai;

    /**
     * The field is set as the hut's current extension before the AI is built, and the farmland
     * under CELL is the soil for the crops the tests place there.
     */
    @BeforeEach
    void farmerWithAField() {
        world = new WorkerWorld();
        hut = world.building(new BuildingFarmer(world.colony, new BlockPos(0, 64, 0)));
        field = new FarmField(BuildingExtensionRegistries.farmField, FIELD);
        hut.getFirstModuleOccurance(BuildingExtensionsModule.class).setCurrentExtension(field);
        world.level.setBlock(CELL.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        farmer = world.worker(hut, FIELD);
        ai = new EntityAIWorkFarmer((JobFarmer) farmer.getCitizenData().getJob());
    }

    /**
     * Harvesting can take several calls, so harvestIfAble is retried until it reports success; the
     * 40-call limit turns a harvest that never finishes into a failed assertion instead of an
     * endless loop.
     */
    private void harvestCell() {
        boolean done = false;
        for (int call = 0; call < 40 && !done; call++) {
            done = ai.harvestIfAble(CELL);
        }
        assertTrue(done);
    }

    @Test
    void theFarmerWaitsHalfAsLongBetweenCells() {
        assertEquals(10, ai.getLevelDelay());
        Host.config("agricultureAndHerding.enableEnhancedFarmerAI", false);
        // Turning the enhanced AI off doubles the delay from 10 to 20.
        assertEquals(20, ai.getLevelDelay());
    }

    @Test
    void theFieldIsScannedInASpiralThatSkipsCellsBeyondItsRadius() {
        final List<BlockPos> cells = new ArrayList<>();
        // Each result is fed back as the working offset, so every call continues the spiral from
        // the last cell; offsets are relative to the field's centre.
        for (int step = 0; step < 4; step++) {
            cells.add(ai.nextValidCell(field));
            hut.setWorkingOffset(cells.getLast());
        }
        assertEquals(List.of(new BlockPos(0, 0, 1), new BlockPos(-1, 0, 1), new BlockPos(-1, 0, 0), new BlockPos(-1, 0, -1)), cells);

        field.setRadius(Direction.NORTH, 0);
        // North is negative z: with the north radius at 0 the cells at z = -1 are skipped, so from
        // (-1, 0, 0) the scan moves on to (1, 0, 0).
        hut.setWorkingOffset(new BlockPos(-1, 0, 0));
        assertEquals(new BlockPos(1, 0, 0), ai.nextValidCell(field));

        for (final Direction side : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
            field.setRadius(side, 0);
        }
        // With every radius at 0 the scan returns null rather than the centre cell.
        assertNull(ai.nextValidCell(field), "no cell fits a field of radius 0");
    }

    @Test
    void aRipeBerryBushIsHarvestedByRightClick() {
        field.setSeed(new ItemStack(Items.SWEET_BERRIES));
        final BlockState ripe = Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3);
        world.level.setBlock(CELL, ripe, 3);

        // Age 3 is the bush's ripe age; the harvest sets it back to age 1 instead of removing the
        // bush.
        assertTrue(ai.harvestIfAble(CELL));

        assertEquals(1, world.level.getBlockState(CELL).getValue(SweetBerryBushBlock.AGE), "the bush stays");
        assertTrue(count(farmer.getInventoryCitizen(), Items.SWEET_BERRIES) >= 2);
    }

    @Test
    void afterAHarvestTheDropsAroundAreSweptUpAndTheSeedReplanted() {
        field.setSeed(new ItemStack(Items.WHEAT_SEEDS));
        world.level.setBlock(CELL, ((CropBlock) Blocks.WHEAT).getStateForAge(7), 3);
        // Out of the farmer's own pickup reach, within three blocks of the crop.
        world.level.addFreshEntity(new ItemEntity(world.level, 13.7, 64, 1.5, new ItemStack(Items.WHEAT, 2)));

        harvestCell();

        assertEquals(2, count(farmer.getInventoryCitizen(), Items.WHEAT));
        // The default state is age 0 wheat, the freshly planted crop.
        assertEquals(Blocks.WHEAT.defaultBlockState(), world.level.getBlockState(CELL));
        assertEquals(0, count(farmer.getInventoryCitizen(), Items.WHEAT_SEEDS), "the harvested seed was planted");
    }

    @Test
    void aSkilledFarmerHarvestsMore() {
        WorkerWorld.skill(farmer, Skill.Knowledge, 50);
        world.level.setBlock(CELL, ((CropBlock) Blocks.WHEAT).getStateForAge(7), 3);

        harvestCell();

        assertEquals(3, count(farmer.getInventoryCitizen(), Items.WHEAT_SEEDS), "1 + 50 / 25 times the drop");
    }

    @Test
    void scaledDropsStopAtTheStackSizeAndTheServerCap() {
        final List<ItemStack> drops = List.of(new ItemStack(Items.WHEAT, 10), new ItemStack(Items.WHEAT, 30));
        // With the value 99 each stack grows by a factor of 4 (1 + 99 / 25 in integer division):
        // 10 becomes 40, while 30 would be 120 and stops at the stack size of 64. The stacks in
        // the given list are changed in place.
        AgricultureWorkHelper.scaleFarmerHarvestDrops(drops, 99);
        assertEquals(List.of(40, 64), drops.stream().map(ItemStack::getCount).toList());
        // A server cap of 2 overrides the factor of 4, so 10 wheat becomes 20; the method also
        // returns the list, which is read here.
        Host.config("agricultureAndHerding.farmerMaxHarvestMultiplier", 2);
        assertEquals(20, AgricultureWorkHelper.scaleFarmerHarvestDrops(List.of(new ItemStack(Items.WHEAT, 10)), 99).getFirst().getCount());
    }
}
