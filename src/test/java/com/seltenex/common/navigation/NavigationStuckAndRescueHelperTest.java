/*
 * Runs the colony navigator on a live citizen to check three things: how ladder climbs are
 * corrected, how a rider leaves at the end of the rails, and how NavigationStuckAndRescueHelper
 * counts a stall. Each test uses a fresh "navigate" level with the citizen at 0.5,64,0.5. The
 * helper's trackers are cleared at class level first, so a stall counted in an earlier test cannot
 * carry into the next.
 */
package com.seltenex.common.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.PathPointExtended;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.NavigationWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NavigationStuckAndRescueHelperTest {
    private ServerLevel level;
    private EntityCitizen citizen;
    private MinecoloniesAdvancedPathNavigate navigator;

    @BeforeEach
    void start() {
        Host.start();
        // The trackers are reached through a static call, so they outlive each test's level and
        // citizen and must be emptied here.
        NavigationStuckAndRescueHelper.clearTrackers();
        level = NavigationWorld.level("navigate");
        citizen = new EntityCitizen(level);
        level.addFreshEntity(citizen);
        citizen.setPos(0.5, 64, 0.5);
        // The cast holds only while the citizen's navigation is MinecoloniesAdvancedPathNavigate;
        // any other navigator throws here.
        navigator = (MinecoloniesAdvancedPathNavigate) citizen.getNavigation();
    }

    /** Sends the navigator along the points. */
    private void follow(PathPointExtended... points) {
        // At least one point is needed, because the last one also becomes the path's target block.
        final PathPointExtended last = points[points.length - 1];
        navigator.moveTo(new Path(List.of(points), last.asBlockPos(), true), 1.0);
    }

    /**
     * Builds a rung point with its facing; a path of one rung makes that rung the navigator's
     * current point.
     */
    private static PathPointExtended rung(int x, int y, int z, Direction facing) {
        final PathPointExtended point = new PathPointExtended(x, y, z);
        point.setOnLadder(true);
        point.setLadderFacing(facing);
        return point;
    }

    @Test
    void climbsUpWestFacingLaddersAreLoweredAndPushedAndRidersAreCentredWhenTheyGetOff() {
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.LADDER.defaultBlockState());
        follow(rung(0, 66, 0, Direction.WEST));

        // The rung at 66 is above the citizen at 64, so this is an upward climb of a west-facing
        // ladder: the wanted height drops to 65.2, the speed to 0.3, and an upward push of 0.18 is
        // added, yet the call returns false.
        assertFalse(navigator.handleLadders());
        assertEquals(new Vec3(0, 0.18, 0), citizen.getDeltaMovement());
        assertEquals(65.2, citizen.getMoveControl().getWantedY(), 1e-9);
        assertEquals(0.3, citizen.getMoveControl().getSpeedModifier(), 1e-9);

        final PathPointExtended railsEnd = new PathPointExtended(5, 64, 5);
        railsEnd.setOnRails(true);
        railsEnd.setRailsExit(true);
        // The rails exit comes first, so the next step of the path is the one that leaves the
        // rails.
        follow(railsEnd, new PathPointExtended(6, 64, 5));
        citizen.startRiding(new Cow(EntityType.COW, level));
        citizen.setPos(5.9, 64.3, 5.2);
        citizen.setDeltaMovement(0.4, 0.1, 0.0);

        navigator.followThePath();
        assertFalse(citizen.isPassenger());
        // Getting off sets x and z to the centre of the exit block, 5.5, and y to 64.1, and the
        // speed of 0.4, 0.1 from the ride is dropped.
        assertEquals(new Vec3(5.5, 64.1, 5.5), citizen.position());
        assertEquals(Vec3.ZERO, citizen.getDeltaMovement());
    }

    @Test
    void climbsAreOnlyCorrectedUpwardAndOnClimbables() {
        // A ladder climbed down, or one the navigator has just passed, is left as it is.
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.LADDER.defaultBlockState());
        // A rung at 63 below the citizen, facing DOWN, is a downward climb.
        follow(rung(0, 63, 0, Direction.DOWN));
        navigator.handleLadders();
        follow(rung(0, 64, 0, Direction.WEST), rung(0, 65, 0, Direction.WEST));
        // The first rung at 64 is the citizen's own block, which is already passed. The call
        // returns true and adds no push, and the wanted height remains 63.
        assertTrue(navigator.handleLadders());
        assertEquals(Vec3.ZERO, citizen.getDeltaMovement());
        assertEquals(63.0, citizen.getMoveControl().getWantedY(), 1e-9);

        // North of the ladder the wanted height stays, but the climb still gets its push.
        follow(rung(0, 66, 0, Direction.NORTH));
        navigator.handleLadders();
        // With the ladder facing NORTH, the wanted height is the rung's own 66 and the speed stays
        // at the path's 1.0.
        assertEquals(66.0, citizen.getMoveControl().getWantedY(), 1e-9);
        assertEquals(1.0, citizen.getMoveControl().getSpeedModifier(), 1e-9);
        assertEquals(0.18, citizen.getDeltaMovement().y, 1e-9);

        // Off a climbable block there is no push.
        citizen.setDeltaMovement(Vec3.ZERO);
        // At 3.5,64,3.5 the citizen stands away from the one ladder block at 0,64,0.
        citizen.setPos(3.5, 64, 3.5);
        follow(rung(3, 66, 3, Direction.WEST));
        navigator.handleLadders();
        assertEquals(Vec3.ZERO, citizen.getDeltaMovement());
    }

    @Test
    void theNavigatorIsStuckOnce120TicksPassWithoutProgress() {
        // A wall stops the walk east at 2.5; the stall counts from the navigator's first check at game tick 20.
        level.setBlockAndUpdate(new BlockPos(3, 64, 0), Blocks.STONE.defaultBlockState());
        navigator.moveTo(20.5, 64, 0.5, 1.0);
        // After 139 ticks the stall has run 119 ticks, from tick 20 to 139, which is one short of
        // the 120 limit.
        for (int tick = 0; tick < 139; tick++) {
            level.tick();
        }
        assertFalse(navigator.isStuck());

        level.tick();
        // The 140th tick makes the stall 120 ticks long, and that is enough to count as stuck.
        assertTrue(navigator.isStuck());
    }

    @Test
    void movingOrArrivingCitizensAndLongGapsDoNotPileUpStall() {
        navigator.moveTo(20.5, 64, 0.5, 1.0);
        // The first update, at game time 0, starts the tracker from the citizen's place at
        // 0.5,64,0.5.
        NavigationStuckAndRescueHelper.updateAndEvaluateStuck(navigator, 0, 0);
        // One update after a gap of 500 ticks adds at most 20 stalled ticks.
        level.setGameTime(500);
        // The count is 21 and not about 500, because the 500-tick gap is capped at 20 stalled
        // ticks.
        assertEquals(21, NavigationStuckAndRescueHelper.updateAndEvaluateStuck(navigator, 0, 0).getRealStalledTicks());
        // Moving 1.3 blocks from the anchor counts as progress.
        citizen.setPos(1.8, 64, 0.5);
        level.setGameTime(520);
        assertEquals(0, NavigationStuckAndRescueHelper.updateAndEvaluateStuck(navigator, 0, 0).getRealStalledTicks());
        // Within 2.25 blocks of the goal the citizen has arrived, however long it stands.
        citizen.setPos(19.0, 64, 0.5);
        // Ten updates 20 ticks apart make 200 ticks of standing still, well past 120, yet the
        // arrival keeps the citizen from being stuck.
        for (int call = 1; call <= 10; call++) {
            level.setGameTime(520 + call * 20L);
            NavigationStuckAndRescueHelper.updateAndEvaluateStuck(navigator, 0, 0);
        }
        assertFalse(navigator.isStuck());
    }
}
