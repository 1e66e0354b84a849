/*
 * Tracks each citizen's real movement in a shared concurrent map keyed by entity id, and escalates
 * rescue actions when a citizen that should be travelling stays near its anchor point.
 * updateAndEvaluateStuck is the per-tick entry: it updates speed and stall counters, resolves a
 * goal through resolveGoalPosition, and at 60, 120 and 200 stalled ticks tries a soft nudge, then
 * a step teleport along the path or toward the goal, then a teleport near the goal.
 * forceUnstuckCitizen runs the same actions on demand, falling back to any nearby standing block.
 * canStandAt and findSafeStandNear choose every teleport target, and the patience helpers read the
 * same tracker to scale the timeout.
 */
package com.seltenex.common.navigation;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.core.entity.pathfinding.PathfindingUtils;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;
import com.minecolonies.core.entity.pathfinding.pathjobs.IDestinationPathJob;
import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared stuck detection and rescue helpers for all Advanced Colonies movement
 * handlers (ground pathfinding, climb, ladder/scaffold, minecart/rail dismount).
 * <p>
 * Detection compares real travel distance between ticks instead of trusting
 * vanilla stuck timers, so valid ladder/scaffold/rail climbs continue while
 * true jams are freed by escalating recovery steps.
 */
public final class NavigationStuckAndRescueHelper {

    // Real movement thresholds (distance-based, not timer based)
    private static final double MIN_PROGRESS_DIST_SQR = 1.44; // 1.2 blocks
    /**
     * Vertical change from the anchor that counts as progress, but only while on a climbable, so a
     * slow ladder climb under the 1.2-block total distance still resets the stall.
     */
    private static final double MIN_CLIMB_PROGRESS_Y = 0.6;
    /**
     * Compared with the plain (not squared) distance to the goal block's centre; at 2.25 blocks or
     * less the citizen counts as arrived and no stall builds.
     */
    private static final double MIN_GOAL_DISTANCE = 2.25; // adjacent arrival

    // Escalating rescue thresholds (real stalled ticks)
    public static final int STAGE_1_NUDGE_TICKS = 60;    // ~3.0s soft unstuck
    /**
     * Each stage fires at most once per stall, because rescueStage only rises until progress or a
     * goal teleport resets it to zero.
     */
    public static final int STAGE_2_STEP_TP_TICKS = 120; // ~6.0s tile/step teleport
    public static final int STAGE_3_GOAL_TP_TICKS = 200; // ~10.0s goal teleport

    /**
     * Entries are created lazily by computeIfAbsent and removed only when an update finds the
     * entity dead, or by clearTrackers.
     */
    private static final Map<Integer, CitizenMovementTracker> TRACKERS = new ConcurrentHashMap<>();

    /**
     * Static helpers only; never instantiated.
     */
    private NavigationStuckAndRescueHelper() {
    }

    /** Transient per-citizen movement metrics and rescue state. */
    public static final class CitizenMovementTracker {

        /**
         * Position where progress was last confirmed; stall is measured from here rather than from
         * lastPos, so small per-tick jitter never adds up to progress.
         */
        private Vec3 anchorPos;
        /**
         * lastPos and lastUpdateTick feed only the speed estimate and are refreshed on every
         * update.
         */
        private Vec3 lastPos;
        private long lastUpdateTick;

        /**
         * Step distance divided by elapsed ticks, times 20; for example 0.3 blocks over 2 ticks
         * gives 3.0.
         */
        private float moveSpeedBps;      // blocks per second
        /**
         * Stalled ticks since the anchor was last reset; each update adds at most 20.
         */
        private int realStalledTicks;
        /**
         * These two hold whatever the caller passed on the last update and are only read back
         * through getters.
         */
        private int vanillaStuckLevel;
        private int vanillaGlobalTimeout;

        /**
         * Highest rescue stage already tried during the current stall, from 0 (none) to 3.
         */
        private int rescueStage;
        /**
         * Label of the last rescue; put back to NONE only once the citizen is idle more than 80
         * ticks after lastRescueTick.
         */
        private String lastRescueAction = "NONE";
        private long lastRescueTick = Long.MIN_VALUE;

        /**
         * Goal resolved on the last update; null when no source in resolveGoalPosition yields one.
         */
        @Nullable
        private BlockPos activeGoalPos;

        /**
         * Anchor and last position start equal, so the first update reports zero speed and no
         * progress.
         */
        public CitizenMovementTracker(@NotNull final Vec3 initialPos, final long gameTime) {
            this.anchorPos = initialPos;
            this.lastPos = initialPos;
            this.lastUpdateTick = gameTime;
        }

        /**
         * Read-only view; all mutation happens in the outer class's static methods.
         */
        public float getMoveSpeedBps() { return moveSpeedBps; }
        public int getRealStalledTicks() { return realStalledTicks; }
        public int getVanillaStuckLevel() { return vanillaStuckLevel; }
        public int getVanillaGlobalTimeout() { return vanillaGlobalTimeout; }
        public int getRescueStage() { return rescueStage; }
        @NotNull
        public String getLastRescueAction() { return lastRescueAction; }
        @Nullable
        public BlockPos getActiveGoalPos() { return activeGoalPos; }

        /**
         * True once the stage-one threshold is reached or the caller reported any vanilla stuck
         * level above zero.
         */
        public boolean isGenuinelyStuck() {
            return realStalledTicks >= STAGE_1_NUDGE_TICKS || vanillaStuckLevel > 0;
        }
    }

    /**
     * Returns null for a citizen that has never been updated or was removed.
     */
    @Nullable
    public static CitizenMovementTracker getTracker(final int entityId) {
        return TRACKERS.get(entityId);
    }

    /**
     * Drops all state; the next update for each citizen starts with zero stall and stage 0.
     */
    public static void clearTrackers() {
        TRACKERS.clear();
    }

    /**
     * Updates real-movement tracking and applies escalating rescue steps.
     *
     * @return active tracker for this citizen, or {@code null} if entity is gone
     */
    @Nullable
    public static <NAV extends PathNavigation & IMinecoloniesNavigator> CitizenMovementTracker updateAndEvaluateStuck(
      @NotNull final NAV navigator,
      final int vanillaStuckLevel,
      final int vanillaGlobalTimeout) {
        // A missing or dead entity loses its tracker so the map does not keep stale ids.
        final Mob entity = navigator.getOurEntity();
        if (entity == null || !entity.isAlive()) {
            if (entity != null) {
                TRACKERS.remove(entity.getId());
            }
            return null;
        }

        final Level level = entity.level();
        final long gameTime = level.getGameTime();
        final Vec3 currentPos = entity.position();

        // Seeded with the current position and tick, so a brand-new tracker measures no movement
        // on this call.
        final CitizenMovementTracker tracker = TRACKERS.computeIfAbsent(entity.getId(),
          id -> new CitizenMovementTracker(currentPos, gameTime));

        // Clamped to at least 1 so a second call in the same tick cannot divide by zero.
        final long elapsedTicks = Math.max(1, gameTime - tracker.lastUpdateTick);
        final double stepDist = currentPos.distanceTo(tracker.lastPos);
        tracker.moveSpeedBps = (float) ((stepDist / elapsedTicks) * 20.0);
        tracker.lastPos = currentPos;
        tracker.lastUpdateTick = gameTime;
        tracker.vanillaStuckLevel = vanillaStuckLevel;
        tracker.vanillaGlobalTimeout = vanillaGlobalTimeout;

        // Stored on the tracker for readers; the same value feeds the distance check and the
        // rescue steps below.
        final BlockPos goalPos = resolveGoalPosition(navigator, entity);
        tracker.activeGoalPos = goalPos;

        final Path path = navigator.getPath();
        final PathResult<?> pathResult = navigator.getPathResult();
        // More than one node is required, because a single-node path already ends where the
        // citizen is.
        final boolean hasActivePath = path != null && !path.isDone() && path.getNodeCount() > 1;
        // A result that is still computing, in progress or failed also counts as intent, so stall
        // builds while waiting on a path too.
        final boolean hasActiveResult = pathResult != null
          && (pathResult.isComputing() || pathResult.isInProgress() || pathResult.failedToReachDestination());

        // Distance falls back to the path target, then to 0; a 0 makes intendsToMove false and
        // resets the stall.
        final double distToGoal = goalPos != null
          ? currentPos.distanceTo(Vec3.atCenterOf(goalPos))
          : (hasActivePath && path.getTarget() != null ? currentPos.distanceTo(Vec3.atCenterOf(path.getTarget())) : 0.0);

        final boolean intendsToMove = (hasActivePath || hasActiveResult) && distToGoal > MIN_GOAL_DISTANCE;
        // With no intent to move, the anchor follows the citizen and all stall state clears.
        if (!intendsToMove) {
            tracker.anchorPos = currentPos;
            tracker.realStalledTicks = 0;
            tracker.rescueStage = 0;
            if (gameTime - tracker.lastRescueTick > 80) {
                tracker.lastRescueAction = "NONE";
            }
            return tracker;
        }

        // Only accumulate stall when citizen should be moving but is not.
        final double distFromAnchorSqr = currentPos.distanceToSqr(tracker.anchorPos);
        // 1.44 is 1.2 squared. Example: moving 0.8 straight up a ladder gives 0.64, short of 1.44,
        // but passes through the vertical check since 0.8 is at least 0.6.
        final double verticalDelta = Math.abs(currentPos.y - tracker.anchorPos.y);
        final boolean madeSpatialProgress = distFromAnchorSqr >= MIN_PROGRESS_DIST_SQR
          || (entity.onClimbable() && verticalDelta >= MIN_CLIMB_PROGRESS_Y);

        // Any progress cancels the current stall, including a rescue stage already attempted.
        if (madeSpatialProgress) {
            tracker.anchorPos = currentPos;
            tracker.realStalledTicks = 0;
            tracker.rescueStage = 0;
            return tracker;
        }

        // Capped at 20 per call so a long gap between updates counts as at most one second; with
        // calls 5 ticks apart, stage one arrives on the 12th stalled call.
        tracker.realStalledTicks += (int) Math.min(20, elapsedTicks);

        // Checked highest first. The stage is raised before the attempt, so a disabled or failing
        // teleport is not retried until progress resets it, while the stall keeps counting.
        if (tracker.realStalledTicks >= STAGE_3_GOAL_TP_TICKS && tracker.rescueStage < 3) {
            tracker.rescueStage = 3;
            if (!SelteNexConfig.PATHFINDING.disableStuckTeleport.get()
                  && tryTeleportToSafeGoal(entity, navigator, goalPos)) {
                tracker.lastRescueAction = "GOAL_TP";
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = entity.position();
                tracker.realStalledTicks = 0;
                tracker.rescueStage = 0;
                return tracker;
            }
        } else if (tracker.realStalledTicks >= STAGE_2_STEP_TP_TICKS && tracker.rescueStage < 2) {
            // A successful step teleport moves the anchor but keeps the count and stage, so a
            // citizen that still cannot move from there goes on to the goal teleport at 200.
            tracker.rescueStage = 2;
            if (!SelteNexConfig.PATHFINDING.disableStuckTeleport.get()
                  && tryStepTeleportAlongPathOrTowardGoal(entity, navigator, path, goalPos)) {
                tracker.lastRescueAction = "STEP_TP";
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = entity.position();
                return tracker;
            }
            // Reached when step teleports are disabled or no spot was found; asks the navigator
            // for a fresh path instead.
            navigator.recalc();
        } else if (tracker.realStalledTicks >= STAGE_1_NUDGE_TICKS && tracker.rescueStage < 1) {
            // trySoftUnstuck writes its own action label, so only the tick and anchor are updated
            // here.
            tracker.rescueStage = 1;
            if (trySoftUnstuck(entity, navigator, path)) {
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = entity.position();
            }
        }

        return tracker;
    }

    /**
     * Whether vanilla global timeout should grant extra patience right now.
     * Only while a path exists and anchor tracking has not entered stall band.
     */
    public static <NAV extends PathNavigation & IMinecoloniesNavigator> boolean shouldGrantExtraPathPatience(
      @NotNull final NAV navigator) {
        // Without an entity or a path of more than one unfinished node, no extra patience is
        // given.
        final Mob entity = navigator.getOurEntity();
        if (entity == null) {
            return false;
        }
        final Path path = navigator.getPath();
        if (path == null || path.isDone() || path.getNodeCount() <= 1) {
            return false;
        }
        final CitizenMovementTracker tracker = TRACKERS.get(entity.getId());
        // Twenty stalled ticks, about one second, end the grace even if the path is still valid.
        if (tracker != null && tracker.realStalledTicks >= 20) {
            return false;
        }
        // Climbing gets patience regardless of speed, since ladder and scaffold climbs can be
        // slow.
        if (entity.onClimbable()) {
            return true;
        }
        // A citizen with no tracker yet gets the benefit of the doubt; otherwise it must be moving
        // at least 0.45 blocks per second.
        return tracker == null || tracker.moveSpeedBps >= 0.45f;
    }

    /**
     * Stricter pair of limits than the patience check; false when no tracker exists.
     */
    public static boolean isActivelyMakingProgress(@NotNull final Mob entity) {
        final CitizenMovementTracker tracker = TRACKERS.get(entity.getId());
        if (tracker == null) {
            return false;
        }
        return tracker.realStalledTicks < 30 && tracker.moveSpeedBps >= 0.35f;
    }

    /** Timeout increment scaled by patience multiplier when moving on a valid path. */
    public static <NAV extends PathNavigation & IMinecoloniesNavigator> int getAdjustedTimeoutIncrement(
      @NotNull final NAV navigator) {
        // 10 is the base increment used whenever no extra patience applies.
        if (!shouldGrantExtraPathPatience(navigator)) {
            return 10;
        }
        // Multiplier clamped to at least 1 so patience never shortens. Example: 2.5 gives round(10
        // / 2.5) = 4; 30 gives round(0.33) = 0, raised to 1 so the timeout still advances.
        final double multiplier = Math.max(1.0, SelteNexConfig.PATHFINDING.validPathStuckPatienceMultiplier.get());
        return Math.max(1, (int) Math.round(10.0 / multiplier));
    }

    /**
     * Manual force-unstuck entry point.
     * Tries a goal teleport (if allowed), then a step teleport, then a soft nudge,
     * and finally moves the citizen to a nearby safe standing spot.
     */
    public static boolean forceUnstuckCitizen(
      @NotNull final AbstractEntityCitizen citizen,
      final boolean allowGoalTeleport) {
        final Level level = citizen.level();
        final long gameTime = level.getGameTime();
        // Created if absent so the rescue can be recorded even for a citizen never updated.
        final CitizenMovementTracker tracker = TRACKERS.computeIfAbsent(citizen.getId(),
          id -> new CitizenMovementTracker(citizen.position(), gameTime));

        // Doors, gates and the water push are tried first whatever follows; their results do not
        // decide the return value here.
        tryOpenNearbyDoorsAndGates(citizen);

        tryRescueShallowWaterUnderCeiling(citizen);

        // Only this navigator type gets the goal, step and nudge attempts; others go straight to
        // the standing-spot fallback.
        if (citizen.getNavigation() instanceof MinecoloniesAdvancedPathNavigate typedNav) {
            final BlockPos goalPos = resolveGoalPosition(typedNav, citizen);
            final Path path = typedNav.getPath();

            if (allowGoalTeleport && goalPos != null && tryTeleportToSafeGoal(citizen, typedNav, goalPos)) {
                tracker.lastRescueAction = "MANUAL_GOAL_TP";
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = citizen.position();
                tracker.realStalledTicks = 0;
                tracker.rescueStage = 0;
                return true;
            }

            if (tryStepTeleportAlongPathOrTowardGoal(citizen, typedNav, path, goalPos)) {
                tracker.lastRescueAction = "MANUAL_STEP_TP";
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = citizen.position();
                tracker.realStalledTicks = 0;
                tracker.rescueStage = 0;
                return true;
            }

            if (trySoftUnstuck(citizen, typedNav, path)) {
                tracker.lastRescueAction = "MANUAL_NUDGE";
                tracker.lastRescueTick = gameTime;
                tracker.anchorPos = citizen.position();
                tracker.realStalledTicks = 0;
                tracker.rescueStage = 0;
                return true;
            }
        }

        // findSafeStandNear returns the centre when it is standable, so a citizen already on a
        // standable block gets no move and this returns false.
        final BlockPos safe = findSafeStandNear(level, citizen.blockPosition(), 3, 2);
        if (safe != null && !safe.equals(citizen.blockPosition())) {
            citizen.teleportTo(safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5);
            citizen.setDeltaMovement(Vec3.ZERO);
            citizen.getNavigation().stop();
            tracker.lastRescueAction = "MANUAL_UNJAM";
            tracker.lastRescueTick = gameTime;
            tracker.anchorPos = citizen.position();
            tracker.realStalledTicks = 0;
            tracker.rescueStage = 0;
            return true;
        }

        return false;
    }

    @Nullable
    public static <NAV extends PathNavigation & IMinecoloniesNavigator> BlockPos resolveGoalPosition(
      @NotNull final NAV navigator,
      @NotNull final Mob entity) {
        // Goal sources are tried in a fixed priority order, and BlockPos.ZERO is treated as unset
        // at every step.
        BlockPos goal = navigator.getSafeDestination();
        if (goal != null && !BlockPos.ZERO.equals(goal)) {
            return goal;
        }
        final PathResult<?> res = navigator.getPathResult();
        if (res != null && res.getJob() instanceof IDestinationPathJob destinationContainer) {
            goal = destinationContainer.getDestination();
            if (goal != null && !BlockPos.ZERO.equals(goal)) {
                return goal;
            }
        }
        final Path path = navigator.getPath();
        if (path != null && path.getTarget() != null && !BlockPos.ZERO.equals(path.getTarget())) {
            return path.getTarget();
        }
        goal = navigator.getTargetPos();
        if (goal != null && !BlockPos.ZERO.equals(goal)) {
            return goal;
        }
        // Last resort is the citizen's status position; non-citizen mobs end with null.
        if (entity instanceof AbstractEntityCitizen citizen && citizen.getCitizenData() != null) {
            return citizen.getCitizenData().getStatusPosition();
        }
        return null;
    }

    private static <NAV extends PathNavigation & IMinecoloniesNavigator> boolean trySoftUnstuck(
      @NotNull final Mob entity,
      @NotNull final NAV navigator,
      @Nullable final Path path) {
        // Door and water actions may both run; a later success overwrites the earlier label.
        final CitizenMovementTracker tracker = TRACKERS.get(entity.getId());
        boolean acted = false;

        if (tryOpenNearbyDoorsAndGates(entity)) {
            if (tracker != null) tracker.lastRescueAction = "DOOR_GATE";
            acted = true;
        }

        if (tryRescueShallowWaterUnderCeiling(entity)) {
            if (tracker != null) tracker.lastRescueAction = "WATER_RESCUE";
            acted = true;
        }

        final Level level = entity.level();
        // Snaps onto the next node only when it is within 3 blocks (9 squared) and standable, then
        // advances the index so the navigator does not walk back to it.
        if (path != null && !path.isDone() && path.getNodeCount() > 0) {
            // Clamped so a next index past the last node still reads a valid node.
            final int nextIdx = Math.min(path.getNodeCount() - 1, path.getNextNodeIndex());
            final Node node = path.getNode(nextIdx);
            final BlockPos nodePos = new BlockPos(node.x, node.y, node.z);
            final double distSqr = entity.position().distanceToSqr(node.x + 0.5, node.y, node.z + 0.5);
            if (distSqr <= 9.0 && canStandAt(level, nodePos)) {
                entity.setPos(node.x + 0.5, node.y, node.z + 0.5);
                // The index advances only if a further node exists, so a snap to the final node
                // leaves it in place.
                if (nextIdx + 1 < path.getNodeCount()) {
                    path.setNextNodeIndex(nextIdx + 1);
                }
                if (tracker != null) tracker.lastRescueAction = "NODE_SNAP";
                return true;
            }
        }

        // With no snap, the path is recalculated, and the result reports only whether a door, gate
        // or water push happened.
        navigator.recalc();
        return acted;
    }

    private static <NAV extends PathNavigation & IMinecoloniesNavigator> boolean tryStepTeleportAlongPathOrTowardGoal(
      @NotNull final Mob entity,
      @NotNull final NAV navigator,
      @Nullable final Path path,
      @Nullable final BlockPos goalPos) {
        final Level level = entity.level();

        // Looks up to 6 nodes ahead and tries the farthest first, skipping the next node itself.
        // Example: next index 4 on a 20-node path tries nodes 10 down to 5.
        if (path != null && !path.isDone() && path.getNodeCount() > 1) {
            final int startIdx = Math.max(0, path.getNextNodeIndex());
            final int maxLookAhead = Math.min(path.getNodeCount() - 1, startIdx + 6);

            for (int idx = maxLookAhead; idx > startIdx; idx--) {
                final Node node = path.getNode(idx);
                final BlockPos candidate = new BlockPos(node.x, node.y, node.z);
                if (!candidate.equals(entity.blockPosition()) && canStandAt(level, candidate)) {
                    // stopRiding lets the teleport also free a citizen stuck in a vehicle.
                    entity.stopRiding();
                    entity.teleportTo(candidate.getX() + 0.5, candidate.getY(), candidate.getZ() + 0.5);
                    entity.setDeltaMovement(Vec3.ZERO);
                    // The node after the landing spot becomes next, clamped to the last node.
                    path.setNextNodeIndex(Math.min(path.getNodeCount() - 1, idx + 1));
                    return true;
                }
            }
        }

        // Fallback scans a 7 by 7 area over five heights, skipping the citizen's own column.
        final BlockPos origin = entity.blockPosition();
        BlockPos bestCandidate = null;
        double bestScore = Double.MAX_VALUE;

        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                for (int dy = -2; dy <= 2; dy++) {
                    final BlockPos candidate = origin.offset(dx, dy, dz);
                    if (canStandAt(level, candidate)) {
                        // With a goal the spot nearest to it wins; without one the negated
                        // distance picks the spot farthest from the citizen. Ties keep the first
                        // found.
                        final double score = goalPos != null
                          ? candidate.distSqr(goalPos)
                          : -origin.distSqr(candidate);
                        if (score < bestScore) {
                            bestScore = score;
                            bestCandidate = candidate;
                        }
                    }
                }
            }
        }

        if (bestCandidate != null) {
            entity.stopRiding();
            entity.teleportTo(bestCandidate.getX() + 0.5, bestCandidate.getY(), bestCandidate.getZ() + 0.5);
            entity.setDeltaMovement(Vec3.ZERO);
            // The old path no longer starts where the citizen stands, so it is recalculated.
            navigator.recalc();
            return true;
        }
        return false;
    }

    public static <NAV extends PathNavigation & IMinecoloniesNavigator> boolean tryTeleportToSafeGoal(
      @NotNull final Mob entity,
      @Nullable final NAV navigator,
      @Nullable final BlockPos goalPos) {
        // Null or BlockPos.ZERO goals are refused, matching the unset rule in resolveGoalPosition.
        if (goalPos == null || BlockPos.ZERO.equals(goalPos)) {
            return false;
        }

        final Level level = entity.level();
        // An unloaded goal is refused rather than loading chunks to search it.
        if (!level.isLoaded(goalPos)) {
            return false;
        }

        final BlockPos destination = findSafeStandNear(level, goalPos, 5, 3);
        if (destination == null) {
            return false;
        }

        entity.stopRiding();
        entity.teleportTo(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5);
        entity.setDeltaMovement(Vec3.ZERO);
        if (navigator != null) {
            // Navigation stops because the citizen now stands at or near its goal.
            navigator.stop();
        }
        return true;
    }

    @Nullable
    public static BlockPos findSafeStandNear(
      @NotNull final Level level,
      @NotNull final BlockPos center,
      final int horizRadius,
      final int vertRadius) {
        // The centre itself wins when standable, before any ring is searched.
        if (canStandAt(level, center)) {
            return center;
        }
        // Searches square rings outward; within each ring the same level comes first, then dy
        // below and above. A nearer ring two blocks up therefore beats a farther ring at the same
        // level.
        for (int r = 1; r <= horizRadius; r++) {
            for (int dy = 0; dy <= vertRadius; dy++) {
                final int[] ySteps = dy == 0 ? new int[]{0} : new int[]{-dy, dy};
                for (int yOff : ySteps) {
                    for (int dx = -r; dx <= r; dx++) {
                        for (int dz = -r; dz <= r; dz++) {
                            // Keeps only cells on the ring's border; ring 2 has 16 of them.
                            if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                                continue;
                            }
                            final BlockPos candidate = center.offset(dx, yOff, dz);
                            if (canStandAt(level, candidate)) {
                                return candidate;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unloaded positions are never standable, so no search loads chunks.
     */
    public static boolean canStandAt(@NotNull final Level level, @NotNull final BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return false;
        }
        final BlockPos belowPos = pos.below();
        final BlockState floor = level.getBlockState(belowPos);
        final BlockState feet = level.getBlockState(pos);
        final BlockState head = level.getBlockState(pos.above());

        // The floor must block motion and must not be lava.
        if (!floor.blocksMotion() || PathfindingUtils.isLava(level, belowPos, floor, floor.getFluidState())) {
            return false;
        }
        // Feet may be in a door or fence gate block, which can be opened; the head may be in a
        // door only.
        if (feet.blocksMotion() && !(feet.getBlock() instanceof DoorBlock) && !(feet.getBlock() instanceof FenceGateBlock)) {
            return false;
        }
        if (head.blocksMotion() && !(head.getBlock() instanceof DoorBlock)) {
            return false;
        }
        // Any fluid at feet or head height rules the spot out, even without blocking.
        if (!feet.getFluidState().isEmpty() || !head.getFluidState().isEmpty()) {
            return false;
        }
        // Sweet berry bushes are excluded even though they do not block motion.
        if (feet.getBlock() instanceof SweetBerryBushBlock || head.getBlock() instanceof SweetBerryBushBlock) {
            return false;
        }
        return true;
    }

    /**
     * Checks the 3 by 3 area around the citizen at feet and head height, opening every closed gate
     * and hand-openable door found.
     */
    public static boolean tryOpenNearbyDoorsAndGates(@NotNull final Mob entity) {
        final Level level = entity.level();
        final BlockPos origin = entity.blockPosition();
        boolean openedAny = false;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    final BlockPos pos = origin.offset(dx, dy, dz);
                    final BlockState state = level.getBlockState(pos);
                    // Fence gates are opened by setting their state directly.
                    if (state.getBlock() instanceof FenceGateBlock && !state.getValue(FenceGateBlock.OPEN)) {
                        level.setBlock(pos, state.setValue(FenceGateBlock.OPEN, true), 10);
                        openedAny = true;
                    } else if (state.getBlock() instanceof DoorBlock door
                      && door.type().canOpenByHand()
                      && !state.getValue(DoorBlock.OPEN)) {
                        // Doors go through setOpen, and only door types that can be opened by hand
                        // qualify.
                        door.setOpen(entity, level, state, pos, true);
                        openedAny = true;
                    }
                }
            }
        }
        return openedAny;
    }

    /**
     * Returns the wanted Y, adjusted only when the ladder fix option is on; the motion change is a
     * side effect.
     */
    public static double correctClimbWantedYAndImpulse(
      @NotNull final Mob entity,
      @NotNull final Direction ladderFacing,
      final double currentWantedY) {
        double correctedY = currentWantedY;

        if (SelteNexConfig.PATHFINDING.fixLadderAndScaffoldingClimb.get()) {
            // West-facing ladders get their wanted Y lowered by 0.8.
            if (ladderFacing == Direction.WEST) {
                correctedY -= 0.8;
            }

            final BlockPos pos = entity.blockPosition();
            final BlockState feetState = entity.level().getBlockState(pos);
            final boolean isClimbBlock = feetState.getBlock() instanceof LadderBlock
              || feetState.getBlock() instanceof VineBlock
              || feetState.getBlock() instanceof ScaffoldingBlock
              || entity.onClimbable();

            // When the target is over 0.1 above the citizen on a climbable, upward speed under
            // 0.16 is raised to 0.18 and horizontal speed cut to 60%.
            if (isClimbBlock && correctedY > entity.getY() + 0.1) {
                final Vec3 motion = entity.getDeltaMovement();
                if (motion.y < 0.16) {
                    entity.setDeltaMovement(motion.x * 0.6, 0.18, motion.z * 0.6);
                }
            }
        }

        return correctedY;
    }

    /**
     * With the option on, snaps the citizen to the node's centre, 0.1 above its floor, only when
     * within 3 blocks (9 squared), and stops its motion.
     */
    public static void centerEntityOnRailExit(
      @NotNull final Mob entity,
      final int nodeX,
      final int nodeY,
      final int nodeZ) {
        if (!SelteNexConfig.PATHFINDING.centerMinecartDismount.get()) {
            return;
        }

        final double targetX = nodeX + 0.5;
        final double targetY = nodeY + 0.1;
        final double targetZ = nodeZ + 0.5;

        if (entity.distanceToSqr(targetX, targetY, targetZ) <= 9.0) {
            entity.setPos(targetX, targetY, targetZ);
            entity.setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Applies only in water with the head block blocking or holding fluid, pushing 0.14 toward the
     * first horizontal neighbour open at feet and head.
     */
    public static boolean tryRescueShallowWaterUnderCeiling(@NotNull final Mob entity) {
        if (!SelteNexConfig.PATHFINDING.enableShallowWaterRescue.get()) {
            return false;
        }
        if (!entity.isInWater()) {
            return false;
        }

        final Level level = entity.level();
        final BlockPos feetPos = entity.blockPosition();
        final BlockPos headPos = feetPos.above();
        final BlockState headState = level.getBlockState(headPos);
        // Clear air above the head means the citizen can surface on its own.
        if (!headState.blocksMotion() && headState.getFluidState().isEmpty()) {
            return false;
        }

        for (final Direction dir : Direction.Plane.HORIZONTAL) {
            final BlockPos neighborFeet = feetPos.relative(dir);
            final BlockPos neighborHead = neighborFeet.above();
            final BlockState nFeetState = level.getBlockState(neighborFeet);
            final BlockState nHeadState = level.getBlockState(neighborHead);

            // Neighbour head must not hold water or lava, so the push leads somewhere the citizen
            // can breathe.
            if (!nFeetState.blocksMotion()
              && !nHeadState.blocksMotion()
              && !nHeadState.getFluidState().is(FluidTags.WATER)
              && !nHeadState.getFluidState().is(FluidTags.LAVA)) {
                final Vec3 push = Vec3.atLowerCornerOf(dir.getNormal()).scale(0.14);
                final Vec3 cur = entity.getDeltaMovement();
                // Vertical speed is capped at 0.02 so the push does not lift the citizen into the
                // ceiling.
                entity.setDeltaMovement(cur.x + push.x, Math.min(cur.y, 0.02), cur.z + push.z);
                return true;
            }
        }
        return false;
    }
}
