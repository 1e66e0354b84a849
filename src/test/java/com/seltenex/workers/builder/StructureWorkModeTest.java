package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobMiner;
import com.minecolonies.core.colony.jobs.JobQuarrier;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;
import com.seltenex.config.BuilderAndExcavationConfig.WorkMode;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class StructureWorkModeTest {
    /** The site; each worker stands 9 blocks east of it. */
    private static final BlockPos SITE = BlockPos.ZERO;
    private static final BlockPos NEAR = new BlockPos(9, 0, 0);

    private final BuilderWorld world = new BuilderWorld().floor(12);
    private final EntityAIStructureBuilder builder = world.builder(new BlockPos(9, 0, 2), NEAR);
    private final BuildingMiner mine = world.building(new BuildingMiner(world.colony, new BlockPos(9, 0, -2)), 1);
    private final EntityAIStructureMiner miner = new EntityAIStructureMiner((JobMiner) world.worker(mine, NEAR).getJob());
    private final EntityAIQuarrier quarrier = new EntityAIQuarrier((JobQuarrier) world.worker(
            mine.registerModule(new WorkerBuildingModule(JobQuarrier.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1)), NEAR).getJob());

    StructureWorkModeTest() {
        BuilderWorld.order(builder.building, SITE, new Blueprint(1, 1, 1));
        BuilderWorld.order(mine, SITE, new Blueprint(1, 1, 1));
        mine.setLadderLocation(new BlockPos(-9, 0, 0));
    }

    private void modes(WorkMode builderMode, WorkMode minerMode) {
        Host.config("builderAndExcavation.builderWorkMode", builderMode);
        Host.config("builderAndExcavation.minerWorkMode", minerMode);
    }

    @Test
    void workModesChangeTheWalksToTheSiteTheMiningStandAndTheLadder() {
        modes(WorkMode.NORMAL, WorkMode.NORMAL);
        assertFalse(builder.walkToConstructionSite(SITE));
        assertFalse(miner.walkToConstructionSite(SITE));
        assertFalse(quarrier.walkToConstructionSite(SITE));
        assertFalse(miner.walkToLadder());

        modes(WorkMode.GOD, WorkMode.GOD);
        assertTrue(builder.walkToConstructionSite(SITE));
        assertTrue(miner.walkToConstructionSite(SITE));
        assertTrue(quarrier.walkToConstructionSite(SITE));
        assertTrue(miner.walkToLadder());
        // The block is mined from 9 blocks away, without a walk to the stand beside it.
        world.set(SITE, Blocks.STONE);
        for (int call = 0; call < 25 && !world.level.getBlockState(SITE).isAir(); call++) {
            builder.mineBlock(SITE, new BlockPos(-1, 0, 0));
        }
        assertTrue(world.level.getBlockState(SITE).isAir());
        assertEquals(NEAR, BuilderWorld.entity(builder.getJob().getCitizen()).blockPosition());
    }

    @Test
    void eachModeHasItsOwnReach() {
        modes(WorkMode.EXTENDED_REACH, WorkMode.SENTRY);
        assertTrue(builder.walkToConstructionSite(SITE), "within the 20-block reach");
        assertTrue(miner.walkToConstructionSite(SITE), "within 10 of the order's location");
        assertFalse(miner.walkToLadder(), "a sentry miner still walks to its ladder");
        Host.config("builderAndExcavation.extendedReachRange", 5);
        assertFalse(builder.walkToConstructionSite(SITE));

        modes(WorkMode.FORMALIST, WorkMode.FORMALIST);
        assertTrue(builder.walkToConstructionSite(SITE), "the builder stands at its hut");
        assertTrue(miner.walkToLadder());
        BuilderWorld.entity(builder.getJob().getCitizen()).setPos(30.5, 0, 0.5);
        assertFalse(builder.walkToConstructionSite(SITE));

        modes(WorkMode.GOD, WorkMode.NORMAL);
        assertFalse(miner.walkToConstructionSite(SITE), "the builder's mode is not the miner's");
    }

    @Test
    void aNormalBuilderWalksToTheMiningStand() {
        world.set(SITE, Blocks.STONE);
        for (int call = 0; call < 25; call++) {
            builder.mineBlock(SITE, new BlockPos(-1, 0, 0));
        }
        assertTrue(world.level.getBlockState(SITE).is(Blocks.STONE));
        assertEquals(new BlockPos(-1, 0, 0), BuilderWorld.entity(builder.getJob().getCitizen()).getNavigation().getTargetPos());
    }
}
