package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.seltenex.buildings.builder.BuilderClearingSettingHelper;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BuilderClearingTest {
    private final BuilderWorld world = new BuilderWorld().floor(8);
    private final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, -4), new BlockPos(0, 0, -3));
    private final BuildingBuilder hut = ai.building;

    /** Lets the builder work its order; the heights of the column at (3, y, 0) in the order they were cleared. */
    private List<Integer> work(List<String> stages) {
        final List<Integer> cleared = new ArrayList<>();
        for (int tick = 0; tick < 500 && hut.hasWorkOrder(); tick++) {
            world.level.tick();
            for (int y = 0; y < 3; y++) {
                if (!cleared.contains(y) && world.level.getBlockState(new BlockPos(3, y, 0)).isAir()) {
                    cleared.add(y);
                }
            }
            final String stage = ((BuilderClearingStateAccess) ai).selteNex$getStageDescription() + "|"
                    + (hut.getProgress() == null ? null : hut.getProgress().getB());
            if (!stage.contains("null") && (stages.isEmpty() || !stages.getLast().equals(stage))) {
                stages.add(stage);
            }
        }
        assertTrue(!hut.hasWorkOrder(), "the order is done");
        return cleared;
    }

    private void orderColumnOfThree() {
        for (int y = 0; y < 3; y++) {
            world.set(new BlockPos(3, y, 0), Blocks.STONE);
        }
        BuilderWorld.order(hut, new BlockPos(3, 0, 0), new Blueprint(1, 3, 1));
    }

    @Test
    void aBottomUpHutClearsBottomUpThenTopDownWithoutLeavingClear() {
        hut.getSetting(BuilderClearingSettingHelper.CLEAR_MODE).set(BuilderClearingSettingHelper.CLEAR_BOTTOM_UP);
        orderColumnOfThree();
        final List<String> stages = new ArrayList<>();

        assertEquals(List.of(0, 1, 2), work(stages));
        assertEquals(List.of("CLEAR (Bottom-Up)|CLEAR", "CLEAR|CLEAR", "BUILD|BUILD"), stages);
    }

    @Test
    void aTopDownHutOrTheOptionOffClearsTopDown() {
        orderColumnOfThree();
        final List<String> stages = new ArrayList<>();
        assertEquals(List.of(2, 1, 0), work(stages));
        assertEquals(List.of("CLEAR|CLEAR", "BUILD|BUILD"), stages);

        Host.config("builderAndExcavation.enableBottomUpClearingOption", false);
        hut.getSetting(BuilderClearingSettingHelper.CLEAR_MODE).set(BuilderClearingSettingHelper.CLEAR_BOTTOM_UP);
        orderColumnOfThree();
        assertEquals(List.of(2, 1, 0), work(new ArrayList<>()));
    }

    @Test
    void clearingSkipsBlocksThatAlreadyMatchTheBlueprint() {
        final Blueprint blueprint = new Blueprint(1, 2, 1).setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        world.set(new BlockPos(3, 0, 0), Blocks.STONE);
        world.set(new BlockPos(3, 1, 0), Blocks.DIRT);
        BuilderWorld.order(hut, new BlockPos(3, 0, 0), blueprint);
        work(new ArrayList<>());

        assertEquals(0, InventoryUtils.getItemCountInItemHandler(ai.getJob().getCitizen().getInventory(), s -> s.is(Items.STONE)));
        assertEquals(1, InventoryUtils.getItemCountInItemHandler(ai.getJob().getCitizen().getInventory(), s -> s.is(Items.DIRT)));
        assertTrue(world.level.getBlockState(new BlockPos(3, 0, 0)).is(Blocks.STONE));

        Host.config("builderAndExcavation.skipClearingMatchingBlueprintBlocks", false);
        world.set(new BlockPos(3, 1, 0), Blocks.DIRT);
        BuilderWorld.order(hut, new BlockPos(3, 0, 0), blueprint);
        work(new ArrayList<>());
        assertEquals(1, InventoryUtils.getItemCountInItemHandler(ai.getJob().getCitizen().getInventory(), s -> s.is(Items.STONE)));
    }
}
