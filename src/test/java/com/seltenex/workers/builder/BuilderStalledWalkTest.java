package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BuilderStalledWalkTest {
    private static final BlockPos SITE = BlockPos.ZERO;

    private final BuilderWorld world = new BuilderWorld().floor(8);

    BuilderStalledWalkTest() {
        world.set(SITE, Blocks.STONE);
    }

    /** Walks the builder (which never moves: the level is not ticked) to the site; the calls until it arrived. */
    private static int walk(EntityAIStructureBuilder ai) {
        int calls = 1;
        while (!ai.walkToConstructionSite(SITE) && calls < 50) {
            calls++;
        }
        return calls;
    }

    @Test
    void aStalledWalkNearTheSiteCountsAsArrived() {
        final EntityAIStructureBuilder ai = world.builder(new BlockPos(20, 0, 5), new BlockPos(20, 0, 0));

        assertEquals(35, walk(ai));
        assertEquals(new BlockPos(20, 0, 0), ((BuilderClearingStateAccess) ai).selteNex$getWorkFromPos());
        assertTrue(BuilderWorld.entity(ai.getJob().getCitizen()).getNavigation().isDone());
    }

    @Test
    void farFromTheSiteTheBuilderIsTeleportedToASafeStandUnlessTeleportIsOff() {
        final EntityAIStructureBuilder ai = world.builder(new BlockPos(60, 0, 5), new BlockPos(60, 0, 0));
        assertEquals(35, walk(ai));
        final BlockPos stand = BuilderWorld.entity(ai.getJob().getCitizen()).blockPosition();
        assertTrue(stand.distSqr(SITE) <= 2 && world.level.getBlockState(stand.below()).blocksMotion(), "teleported to " + stand);

        Host.config("pathfinding.disableStuckTeleport", true);
        final EntityAIStructureBuilder stuck = world.builder(new BlockPos(60, 0, -5), new BlockPos(60, 0, -1));
        assertEquals(50, walk(stuck));
        assertFalse(stuck.walkToConstructionSite(SITE));
        assertEquals(new BlockPos(60, 0, -1), BuilderWorld.entity(stuck.getJob().getCitizen()).blockPosition());
    }
}
