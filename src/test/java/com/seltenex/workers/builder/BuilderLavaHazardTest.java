package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.seltenex.testsupport.BuilderWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BuilderLavaHazardTest {
    private static final BlockPos LAVA = new BlockPos(2, 0, 0);
    private static final BlockPos TARGET = new BlockPos(3, 0, 0);

    private final BuilderWorld world = new BuilderWorld().floor(12);
    private final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, -10), new BlockPos(2, 0, -1));
    private final AbstractEntityCitizen builder = BuilderWorld.entity(ai.getJob().getCitizen());

    @Test
    void theBuilderRetreatsFromLavaAtItsStandBacksOffAndWorksFromALavaFreeStand() {
        world.set(LAVA, Blocks.LAVA);
        world.set(TARGET, Blocks.STONE);

        assertFalse(ai.walkToConstructionSite(TARGET));
        long farthest = 0;
        int firstArrival = -1;
        boolean arrived = false;
        for (int tick = 1; tick <= 60; tick++) {
            world.level.setGameTime(tick);
            builder.getNavigation().tick();
            farthest = Math.max(farthest, BlockPosUtil.getDistance2D(builder.blockPosition(), LAVA));
            arrived = ai.walkToConstructionSite(TARGET);
            if (arrived && firstArrival < 0) {
                firstArrival = tick;
            }
        }

        assertTrue(farthest >= 4, "retreated 4 blocks");
        assertTrue(firstArrival >= 15, "backed off 15 ticks, arrived at " + firstArrival);
        final BlockPos stand = ((BuilderClearingStateAccess) ai).selteNex$getWorkFromPos();
        assertTrue(arrived && builder.blockPosition().distSqr(stand) <= 9, "works from " + stand);
        assertTrue(Math.abs(stand.getX() - LAVA.getX()) > 1 || Math.abs(stand.getZ() - LAVA.getZ()) > 1, "no lava beside " + stand);
    }
}
