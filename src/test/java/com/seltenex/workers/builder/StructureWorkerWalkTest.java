/*
 * Checks how the builder and excavation config changes the way structure workers move. The tests
 * cover the work modes for walks to the site and the ladder and for the mining stand, and
 * accepting orders at any distance. They also cover picking another stand when mining under the
 * builder is unsafe, backing off from lava, and a stalled walk that counts as arrival or ends in a
 * teleport. Each test gets a fresh builder world with a floor and mostly calls the AI methods
 * directly rather than ticking the level, so positions change only through those calls.
 */
package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.jobs.JobMiner;
import com.minecolonies.core.colony.jobs.JobQuarrier;
import com.minecolonies.core.colony.workorders.WorkOrderBuilding;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;
import com.seltenex.config.BuilderAndExcavationConfig.WorkMode;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class StructureWorkerWalkTest {
    private static final BlockPos SITE = BlockPos.ZERO;
    private static final Blueprint ONE_BLOCK = new Blueprint(1, 1, 1);

    private final BuilderWorld world = new BuilderWorld().floor(12);

    private static AbstractEntityCitizen entity(EntityAIStructureBuilder ai) {
        return BuilderWorld.entity(ai.getJob().getCitizen());
    }

    /** Calls mineBlock with the builder's own position as its stand until the block is gone; where it stood then. */
    private BlockPos mine(EntityAIStructureBuilder ai, BlockPos block) {
        // Up to 30 calls, each passing the builder's current position as its stand; the assert
        // below fails if the block survives them.
        for (int call = 0; call < 30 && !world.level.getBlockState(block).isAir(); call++) {
            ai.mineBlock(block, entity(ai).blockPosition());
        }
        assertTrue(world.level.getBlockState(block).isAir());
        return entity(ai).blockPosition();
    }

    @Test
    void workModesChangeTheWalksToTheSiteTheMiningStandAndTheLadder() {
        final BlockPos near = new BlockPos(9, 0, 0);
        final EntityAIStructureBuilder builder = world.builder(new BlockPos(9, 0, 2), near);
        final BuildingMiner mine = world.building(new BuildingMiner(world.colony, new BlockPos(9, 0, -2)), 1);
        // All three workers are placed at near, 9 blocks from SITE.
        final EntityAIStructureMiner miner = new EntityAIStructureMiner((JobMiner) world.worker(mine, near).getJob());
        final EntityAIQuarrier quarrier = new EntityAIQuarrier((JobQuarrier) world.worker(
                mine.registerModule(new WorkerBuildingModule(JobQuarrier.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1)), near).getJob());
        BuilderWorld.order(builder.building, SITE, ONE_BLOCK);
        BuilderWorld.order(mine, SITE, ONE_BLOCK);
        // The ladder lies 18 blocks from near, on the far side of the site.
        mine.setLadderLocation(new BlockPos(-9, 0, 0));
        // 9 blocks from the site, at their huts: the walks to the site (builder, miner, quarrier) and to the ladder.
        final BiFunction<WorkMode, WorkMode, List<Boolean>> walks = (builderMode, minerMode) -> {
            Host.config("builderAndExcavation.builderWorkMode", builderMode);
            Host.config("builderAndExcavation.minerWorkMode", minerMode);
            // Each boolean is whether that walk already counts as done from where the worker
            // stands; since nothing moves, the results depend only on the two modes.
            return List.of(builder.walkToConstructionSite(SITE), miner.walkToConstructionSite(SITE), quarrier.walkToConstructionSite(SITE), miner.walkToLadder());
        };

        // NORMAL walks everywhere, EXTENDED_REACH and SENTRY reach the site but still walk to the
        // ladder, and FORMALIST reaches the ladder too; GOD for the builder alone shows the miner
        // and quarrier follow minerWorkMode.
        assertEquals(List.of(false, false, false, false), walks.apply(WorkMode.NORMAL, WorkMode.NORMAL));
        assertEquals(List.of(true, true, true, false), walks.apply(WorkMode.EXTENDED_REACH, WorkMode.EXTENDED_REACH));
        assertEquals(List.of(true, true, true, false), walks.apply(WorkMode.SENTRY, WorkMode.SENTRY));
        assertEquals(List.of(true, true, true, true), walks.apply(WorkMode.FORMALIST, WorkMode.FORMALIST));
        assertEquals(List.of(true, false, false, false), walks.apply(WorkMode.GOD, WorkMode.NORMAL));

        world.set(SITE, Blocks.STONE);
        Host.config("builderAndExcavation.builderWorkMode", WorkMode.NORMAL);
        // In NORMAL mode mineBlock sends the builder toward the given stand; in GOD mode the block
        // is mined without the builder leaving near.
        builder.mineBlock(SITE, new BlockPos(-1, 0, 0));
        assertEquals(new BlockPos(-1, 0, 0), entity(builder).getNavigation().getTargetPos(), "walks to the stand");
        Host.config("builderAndExcavation.builderWorkMode", WorkMode.GOD);
        assertEquals(near, mine(builder, SITE), "mines from where it stands");
    }

    @Test
    void buildersTakeOrdersAnywhere() {
        final EntityAIStructureBuilder ai = world.builder(SITE, new BlockPos(30, 0, 0));
        final WorkOrderBuilding far = new WorkOrderBuilding(new BlockPos(500, 0, 0), ONE_BLOCK, 1);
        final WorkOrderBuilding near = new WorkOrderBuilding(new BlockPos(5, 0, 0), ONE_BLOCK, 1);
        // The state the builder, 30 blocks from its hut with no order (START_WORKING), goes to once it has one.
        final Supplier<Object> startWorking = () -> {
            // Clearing the order, resetting the AI and ticking once make every call start alike;
            // the second tick is the builder's answer to the far order.
            ai.building.setWorkOrder(null);
            ai.resetAI();
            ai.tick();
            ai.building.setWorkOrder(far);
            ai.tick();
            return ai.getState();
        };

        // By default an order 500 blocks away is buildable and within reach of a builder.
        assertTrue(far.canBuild(ai.building));
        assertFalse(far.tooFarFromAnyBuilder(world.colony, 1));
        assertEquals(AIWorkerState.LOAD_STRUCTURE, startWorking.get());

        // With the option off the far order is out of reach and the builder stays in
        // START_WORKING.
        Host.config("builderAndExcavation.builderAcceptOrdersAnywhere", false);
        assertFalse(far.canBuild(ai.building));
        assertTrue(far.tooFarFromAnyBuilder(world.colony, 1));
        assertEquals(AIWorkerState.START_WORKING, startWorking.get(), "walks back to its hut first");

        Host.config("builderAndExcavation.builderAcceptOrdersAnywhere", true);
        // With the builder removed from its hut, even an order 5 blocks away has no builder near
        // it.
        ai.building.getFirstModuleOccurance(WorkerBuildingModule.class).removeCitizen(ai.getJob().getCitizen());
        assertTrue(near.tooFarFromAnyBuilder(world.colony, 1), "no staffed builder hut");
    }

    @Test
    void miningUnderTheFeetOverADeepDropOrLavaOrUnderAFallingBlockMovesTheBuilderToAnotherStand() {
        final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, 9), SITE);
        // Mining the block under the builder at the site must move it off that spot.
        assertNotEquals(SITE, mine(ai, new BlockPos(0, -1, 0)), "a deep drop");

        entity(ai).setPos(4.5, 0, 0.5);
        // Stone three layers down gives the fall a landing, so the builder may stay; lava there
        // instead, or sand over the head-height block, makes it mine from elsewhere.
        world.set(new BlockPos(4, -3, 0), Blocks.STONE);
        assertEquals(new BlockPos(4, 0, 0), mine(ai, new BlockPos(4, -1, 0)), "one block down to stone is safe");
        entity(ai).setPos(-4.5, 0, 0.5);
        world.set(new BlockPos(-4, -3, 0), Blocks.LAVA);
        assertNotEquals(new BlockPos(-4, 0, 0), mine(ai, new BlockPos(-4, -1, 0)), "one block down to lava");
        entity(ai).setPos(0.5, 0, -4.5);
        world.set(new BlockPos(0, 1, -4), Blocks.STONE);
        world.set(new BlockPos(0, 2, -4), Blocks.SAND);
        assertNotEquals(new BlockPos(0, 0, -4), mine(ai, new BlockPos(0, 1, -4)), "sand on the head block");
    }

    @Test
    void theBuilderRetreatsFromLavaAtItsStandBacksOffAndWorksFromALavaFreeStand() {
        final BlockPos lava = new BlockPos(2, 0, 0);
        final BlockPos target = new BlockPos(3, 0, 0);
        world.set(lava, Blocks.LAVA);
        world.set(target, Blocks.STONE);
        final EntityAIStructureBuilder ai = world.builder(new BlockPos(0, 0, -10), new BlockPos(2, 0, -1));
        BuilderWorld.order(ai.building, target, ONE_BLOCK);

        // A one-element array so the lambda can raise the farthest horizontal distance from the
        // lava seen on any tick.
        final long[] farthest = {0};
        final boolean mined = world.tickUntil(() -> {
            farthest[0] = Math.max(farthest[0], BlockPosUtil.getDistance2D(entity(ai).blockPosition(), lava));
            return world.level.getBlockState(target).isAir();
        }, 200);

        // The builder starts beside the lava; it must have got at least 4 blocks away, and the
        // block must not be mined before tick 15.
        assertTrue(farthest[0] >= 4, "retreated 4 blocks");
        assertTrue(mined && world.level.getGameTime() >= 15, "backed off 15 ticks, then mined");
        final BlockPos stand = entity(ai).blockPosition();
        // The final stand is more than one block from the lava along x or along z.
        assertTrue(Math.abs(stand.getX() - lava.getX()) > 1 || Math.abs(stand.getZ() - lava.getZ()) > 1, "no lava beside " + stand);
        // A new tracker reports the base delay of 15 for this level.
        assertEquals(15, new BuilderLavaHazardTracker().getRetryDelay(world.level), "no hazard recorded yet");
    }

    @Test
    void aStalledWalkCountsAsArrivedNearTheSiteOrTeleportsToASafeStand() {
        world.set(SITE, Blocks.STONE);
        // The level is not ticked, so the builders never move.
        final ToIntFunction<EntityAIStructureBuilder> calls = ai -> {
            // Counts walk calls until one reports arrival, giving up after 50.
            int call = 1;
            while (!ai.walkToConstructionSite(SITE) && call < 50) {
                call++;
            }
            return call;
        };
        final EntityAIStructureBuilder near = world.builder(new BlockPos(20, 0, 5), new BlockPos(20, 0, 0));
        // A builder 20 blocks from SITE counts as arrived on the 35th call.
        assertEquals(35, calls.applyAsInt(near));

        final EntityAIStructureBuilder far = world.builder(new BlockPos(60, 0, 5), new BlockPos(60, 0, 0));
        // At 60 blocks the 35th call also succeeds, after the builder is teleported next to the
        // site onto a block that stops motion.
        assertEquals(35, calls.applyAsInt(far));
        final BlockPos stand = entity(far).blockPosition();
        assertTrue(stand.distSqr(SITE) <= 2 && world.level.getBlockState(stand.below()).blocksMotion(), "teleported to " + stand);

        // With teleports off a stalled builder never arrives in 50 calls and stays where it stood.
        Host.config("pathfinding.disableStuckTeleport", true);
        final EntityAIStructureBuilder stuck = world.builder(new BlockPos(60, 0, -5), new BlockPos(60, 0, -1));
        assertEquals(50, calls.applyAsInt(stuck));
        assertEquals(new BlockPos(60, 0, -1), entity(stuck).blockPosition());
    }
}
