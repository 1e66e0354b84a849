/*
 * Calls MineColonies' PathingStuckHandler on a DebugWorld citizen walking east toward x 20.5.
 * Results are read from the citizen's position and from the debug snapshot the server builds. Some
 * tests call the handler's checks directly at game times they choose; the others tick the world,
 * so that the navigator's own checks run.
 */
package com.seltenex.common.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;
import com.minecolonies.core.entity.pathfinding.navigation.PathingStuckHandler;
import com.seltenex.common.debug.CitizenDebugSnapshot;
import com.seltenex.common.debug.ServerDebugSessionManager;
import com.seltenex.testsupport.DebugWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The pathing stuck handler's checks as the colony's navigator makes them, on a citizen at 0.5, 0, -3.5 walking east. */
class PathingStuckHandlerTest {
    private final DebugWorld world = new DebugWorld();
    private final ServerLevel level = world.world.level;
    private final EntityCitizen citizen = world.citizen(0, -4);
    private final MinecoloniesAdvancedPathNavigate navigator = (MinecoloniesAdvancedPathNavigate) citizen.getNavigation();
    /**
     * Only check() uses this handler; world.tick runs the navigator's own checks, which are
     * separate from it.
     */
    private final PathingStuckHandler<MinecoloniesAdvancedPathNavigate> handler = new PathingStuckHandler<>();

    @BeforeEach
    void walkEast() {
        navigator.moveTo(20.5, 0, -3.5, 1.0);
    }

    private void check(long gameTime) {
        // The game time is set, not ticked, so a check can be placed at any time without the
        // citizen moving.
        level.setGameTime(gameTime);
        handler.checkStuck(navigator);
    }

    private CitizenDebugSnapshot snapshot() {
        return ServerDebugSessionManager.buildSnapshot(1, citizen.getCitizenData(), citizen);
    }

    @Test
    void aCitizenInShallowWaterUnderACeilingIsPushedOut() {
        // The navigator is stopped, so no path is being followed; the water in the citizen's block
        // under a stone ceiling is what triggers the push.
        navigator.stop();
        level.setBlockAndUpdate(citizen.blockPosition(), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(citizen.blockPosition().above(), Blocks.STONE.defaultBlockState());
        check(0);
        // Only the horizontal size of the push is asserted, 0.14, not its direction.
        assertEquals(0.14, citizen.getDeltaMovement().horizontalDistance(), 1e-9);
    }

    @Test
    void aStalledWalkIsRescuedInStagesByRealMovement() {
        // A wall at x = 3 stops the walk at 2.5; the navigator's checks from game tick 20 on count the stall.
        world.world.set(new BlockPos(3, 0, -4), Blocks.STONE);
        // After 139 ticks the stall is 119 ticks long, still one short of a rescue, and the
        // citizen waits at the wall.
        world.tick(139);
        assertEquals(2.5, citizen.getX(), 1e-9);
        world.tick(1);
        // One more tick makes the stall 120 ticks, and the step teleport carries the citizen 3
        // blocks east, from 2.5 to 5.5, past the wall at x 3.
        assertEquals(5.5, citizen.getX(), 1e-9);
        assertEquals("STEP_TP", snapshot().rescueAction());
    }

    @Test
    void aCitizenMovingOnItsPathGetsExtraPatience() {
        check(0);
        citizen.setPos(2.0, 0, -3.5);
        // Moving from 0.5 to 2.0, 1.5 blocks along the path between checks 20 ticks apart, counts
        // as movement on the path.
        check(20);
        assertEquals(14, snapshot().globalTimeoutTicks());
    }

    @Test
    void theStuckLevelIsRecordedAndTheHostsStuckTeleportSkippedWhenDisabled() {
        Host.config("pathfinding.disableStuckTeleport", true);
        // 41 checks at the same game time are enough to reach stuck level 1; while the teleport is
        // disabled, x stays at 0.5.
        for (int call = 0; call < 41; call++) {
            check(0);
        }
        assertEquals(1, snapshot().stuckLevel());
        assertEquals(0.5, citizen.getX(), 1e-9);

        Host.config("pathfinding.disableStuckTeleport", false);
        for (int call = 0; call < 41; call++) {
            check(0);
        }
        // With the teleport enabled, the same 41 checks move the citizen onto the goal's x of
        // 20.5.
        assertEquals(20.5, citizen.getX(), 1e-9);
    }
}
