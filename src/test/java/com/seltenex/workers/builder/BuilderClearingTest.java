/*
 * Checks two builder clearing options: the hut's bottom-up clear mode, which changes the order a
 * column is cleared in and the stage text, and skipping blocks that already match the blueprint;
 * each is then switched off through config. work ticks the level while a work order is open,
 * recording which heights of the column turned to air, in order, plus each new stage.
 */
package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BuilderClearingTest {
    private final BuilderWorld world = new BuilderWorld().floor(8);
    private final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, -4), new BlockPos(0, 0, -3));
    private final BuildingBuilder hut = ai.building;
    /** The stage text and the hut's stage after each tick, each change once. */
    private final List<String> stages = new ArrayList<>();

    /** Lets the builder work its order at (3, 0, 0); the heights of that column in the order they were cleared. */
    private List<Integer> work(Blueprint blueprint) {
        BuilderWorld.order(hut, new BlockPos(3, 0, 0), blueprint);
        final List<Integer> cleared = new ArrayList<>();
        // At most 500 ticks; the assert after the loop fails when the order is still open.
        for (int tick = 0; tick < 500 && hut.hasWorkOrder(); tick++) {
            world.level.tick();
            for (int y = 0; y < 3; y++) {
                // A height is added the first tick it is air, so the list gives the clearing
                // order; bottom-up, for example, yields 0, 1, 2.
                if (!cleared.contains(y) && world.level.getBlockState(new BlockPos(3, y, 0)).isAir()) {
                    cleared.add(y);
                }
            }
            // Stage text and progress step joined by a bar, such as "CLEAR (Bottom-Up)|CLEAR"; a
            // missing part becomes the text null.
            final String stage = ((BuilderClearingStateAccess) ai).selteNex$getStageDescription() + "|" + (hut.getProgress() == null ? null : hut.getProgress().getB());
            // Entries with a missing part are skipped and a repeat of the last entry is dropped,
            // so each change appears once; the list keeps growing over several work calls.
            if (!stage.contains("null") && (stages.isEmpty() || !stages.getLast().equals(stage))) {
                stages.add(stage);
            }
        }
        assertFalse(hut.hasWorkOrder());
        return cleared;
    }

    private int held(Item item) {
        return InventoryUtils.getItemCountInItemHandler(ai.getJob().getCitizen().getInventory(), stack -> stack.is(item));
    }

    @Test
    void aBottomUpHutClearsBottomUpThenTopDownWithoutLeavingClear() {
        for (int y = 0; y < 3; y++) {
            world.set(new BlockPos(3, y, 0), Blocks.STONE);
        }
        hut.getSetting(BuilderClearingSettingHelper.CLEAR_MODE).set(BuilderClearingSettingHelper.CLEAR_BOTTOM_UP);

        assertEquals(List.of(0, 1, 2), work(new Blueprint(1, 3, 1)));
        assertEquals(List.of("CLEAR (Bottom-Up)|CLEAR", "CLEAR|CLEAR", "BUILD|BUILD"), stages);

        // With the option off the hut still holds its bottom-up setting, yet the column is cleared
        // top-down.
        Host.config("builderAndExcavation.enableBottomUpClearingOption", false);
        for (int y = 0; y < 3; y++) {
            world.set(new BlockPos(3, y, 0), Blocks.STONE);
        }
        assertEquals(List.of(2, 1, 0), work(new Blueprint(1, 3, 1)));
    }

    @Test
    void clearingSkipsBlocksThatAlreadyMatchTheBlueprint() {
        // Stone at the blueprint's lowest block with air above: the stone at height 0 matches, so
        // only the dirt at height 1 ends up in the inventory.
        final Blueprint stoneUnderAir = new Blueprint(1, 2, 1).setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        world.set(new BlockPos(3, 0, 0), Blocks.STONE);
        world.set(new BlockPos(3, 1, 0), Blocks.DIRT);
        work(stoneUnderAir);
        assertEquals(List.of(0, 1), List.of(held(Items.STONE), held(Items.DIRT)));

        // Without skipping, the matching stone is mined too, and the spot still holds stone when
        // the order ends.
        Host.config("builderAndExcavation.skipClearingMatchingBlueprintBlocks", false);
        work(stoneUnderAir);
        assertEquals(1, held(Items.STONE));
        assertTrue(world.level.getBlockState(new BlockPos(3, 0, 0)).is(Blocks.STONE));
    }
}
