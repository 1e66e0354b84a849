/*
 * Tests two protections for colony farming. The trample handler cancels farmland trampling by
 * citizens when the soft-shoes research effect is on or a config flag says to always protect,
 * while players still trample. A colony crop block keeps its state on a shape update only while it
 * stands on colony farmland and has light.
 */
package com.seltenex.workers.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.WorkerWorld;
import com.minecolonies.api.research.util.ResearchConstants;
import com.minecolonies.core.blocks.MinecoloniesCropBlock;
import com.minecolonies.core.blocks.MinecoloniesFarmland;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.event.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class FarmlandAndCropHooksTest {
    private static final BlockPos SOIL = new BlockPos(3, 63, 3);

    /**
     * Builds a trample event at SOIL for the given entity with a fall distance of 1.5, hands it
     * straight to the handler and reports whether the handler cancelled it.
     */
    private static boolean trampleCancelled(WorkerWorld world, Entity entity) {
        final BlockEvent.FarmlandTrampleEvent event =
                new BlockEvent.FarmlandTrampleEvent(world.level, SOIL, Blocks.FARMLAND.defaultBlockState(), 1.5F, entity);
        EventHandler.onCropTrample(event);
        return event.isCanceled();
    }

    @Test
    void softShoesProtectFarmlandFromEveryCitizenAndAlwaysProtectingNeedsNoResearch() {
        final WorkerWorld world = new WorkerWorld();
        final EntityCitizen citizen = world.citizen(SOIL.above());
        final ServerPlayer player = new ServerPlayer(world.level, "Walker");

        assertFalse(trampleCancelled(world, citizen), "no research yet");
        world.colony.getResearchManager().getResearchEffects().applyEffect(ResearchConstants.SOFT_SHOES, 1.0);
        assertTrue(trampleCancelled(world, citizen), "a jobless citizen, not only the farmer");

        // Setting the effect back to 0.0 means the next cancel can come only from the config flag.
        world.colony.getResearchManager().getResearchEffects().applyEffect(ResearchConstants.SOFT_SHOES, 0.0);
        Host.config("agricultureAndHerding.alwaysProtectColonyFarmland", true);
        assertTrue(trampleCancelled(world, citizen));
        assertFalse(trampleCancelled(world, player), "players still trample");
    }

    @Test
    void aColonyCropOnColonyFarmlandSurvivesAShapeUpdate() {
        final WorkerWorld world = new WorkerWorld();
        final Block farmland = new MinecoloniesFarmland();
        // The crop block is constructed with the farmland block it belongs on.
        final BlockState crop = new MinecoloniesCropBlock(farmland).defaultBlockState();
        final BlockPos cropPos = SOIL.above();
        world.level.setBlock(SOIL, farmland.defaultBlockState(), 3);
        world.level.setBlock(cropPos, crop, 3);

        // On its own farmland with nothing placed above, the update from below returns the crop
        // state unchanged.
        assertEquals(crop, crop.updateShape(Direction.DOWN, farmland.defaultBlockState(), world.level, cropPos, SOIL));

        world.level.setBlock(SOIL, Blocks.DIRT.defaultBlockState(), 3);
        assertTrue(crop.updateShape(Direction.DOWN, Blocks.DIRT.defaultBlockState(), world.level, cropPos, SOIL).isAir(),
                "not on farmland: broken");
        world.level.setBlock(SOIL, farmland.defaultBlockState(), 3);
        // Stone two blocks above leaves the crop on its farmland but in the dark, and that alone
        // breaks it.
        world.level.setBlock(cropPos.above(2), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(crop.updateShape(Direction.DOWN, farmland.defaultBlockState(), world.level, cropPos, SOIL).isAir(),
                "in the dark: broken");
    }
}
