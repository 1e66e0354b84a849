package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BuilderStandSafetyTest {
    /** One layer of floor at y = -1 with nothing under it. */
    private final BuilderWorld world = new BuilderWorld().floor(6);
    private final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, 5), BlockPos.ZERO);
    private final AbstractEntityCitizen builder = BuilderWorld.entity(ai.getJob().getCitizen());

    /** Has the builder mine the block from where it stands until it is gone; where it stood then. */
    private BlockPos mine(BlockPos block) {
        for (int call = 0; call < 30 && !world.level.getBlockState(block).isAir(); call++) {
            ai.mineBlock(block, builder.blockPosition());
        }
        assertTrue(world.level.getBlockState(block).isAir());
        return builder.blockPosition();
    }

    @Test
    void miningUnderTheFeetOverADeepDropMovesTheBuilderToAnotherStand() {
        final BlockPos stand = mine(new BlockPos(0, -1, 0));

        assertNotEquals(BlockPos.ZERO, stand);
        assertTrue(world.level.getBlockState(stand.below()).blocksMotion());
    }

    @Test
    void lavaBelowOrAFallingBlockOverheadIsUnsafeAShallowDropIsNot() {
        world.set(new BlockPos(0, -3, 0), Blocks.STONE);
        assertEquals(BlockPos.ZERO, mine(new BlockPos(0, -1, 0)), "one block down to stone");

        builder.setPos(3.5, 0, 0.5);
        world.set(new BlockPos(3, -3, 0), Blocks.LAVA);
        assertNotEquals(new BlockPos(3, 0, 0), mine(new BlockPos(3, -1, 0)), "one block down to lava");

        builder.setPos(-3.5, 0, 0.5);
        world.set(new BlockPos(-3, 1, 0), Blocks.STONE);
        world.set(new BlockPos(-3, 2, 0), Blocks.SAND);
        assertNotEquals(new BlockPos(-3, 0, 0), mine(new BlockPos(-3, 1, 0)), "sand on the head block");

        Host.config("builderAndExcavation.enableSafeMiningStandSelection", false);
        builder.setPos(0.5, 0, 3.5);
        assertEquals(new BlockPos(0, 0, 3), mine(new BlockPos(0, -1, 3)));
    }
}
