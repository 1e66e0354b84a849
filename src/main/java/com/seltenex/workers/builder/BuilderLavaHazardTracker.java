/*
 * Tracks lava hazards for one builder worker: throttled lava checks around its current stand, a
 * retreat away from lava that was found, and a backoff that blocks retrying the same target block
 * near the same hazard. checkCurrentStandForLava finds lava, beginRetreat records it and starts
 * the walk away, tickActiveRetreat drives that walk, and resolveSafeWorkingStand picks a stand
 * near the preferred one that is clear of lava and of the recorded hazard. All state is per
 * instance, measured in world game ticks, and reset returns it to the starting values.
 */
package com.seltenex.workers.builder;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuilderLavaHazardTracker {

    /**
     * Normal ticks between lava checks; for LAVA_RECENT_THREAT_WINDOW ticks after a threat, the
     * 5-tick interval is used instead.
     */
    private static final int LAVA_CHECK_INTERVAL = 15;
    private static final int LAVA_CHECK_INTERVAL_WHEN_THREATENED = 5;
    private static final int LAVA_RECENT_THREAT_WINDOW = 40;
    /**
     * Backoff after a detection; it becomes LAVA_PERSISTENT_RETRY_DELAY once the same hazard has
     * been counted LAVA_PERSISTENT_THRESHOLD times, each within LAVA_PERSISTENT_WINDOW ticks of
     * the previous detection.
     */
    private static final int LAVA_RETRY_DELAY = 15;
    private static final int LAVA_PERSISTENT_RETRY_DELAY = 60;
    private static final int LAVA_PERSISTENT_THRESHOLD = 3;
    private static final int LAVA_PERSISTENT_WINDOW = 80;
    /**
     * Horizontal block distances. Without a work-from position, checks run only within
     * LAVA_ACTIVATION_DISTANCE of the target. Stands within LAVA_BLOCKED_STAND_DISTANCE of the
     * last hazard are blocked.
     */
    private static final int LAVA_ACTIVATION_DISTANCE = 12;
    private static final int LAVA_BLOCKED_STAND_DISTANCE = 5;
    private static final int SAFE_STAND_SEARCH_RADIUS = 6;

    /**
     * Non-null only while a retreat is in progress; holds the hazard's X and Z at the worker's
     * height when the retreat began.
     */
    private @Nullable BlockPos activeHazardRetreatPos = null;
    /**
     * Starting one interval back means that at game time 0 the first check is not held back by the
     * throttle.
     */
    private long lastLavaCheckTick = -LAVA_CHECK_INTERVAL;
    private long lastLavaThreatTick = -LAVA_RECENT_THREAT_WINDOW;
    private @Nullable BlockPos lastLavaCheckTarget = null;
    private @Nullable BlockPos lastLavaCheckStandPos = null;
    private @Nullable BlockPos lastHazardPos = null;
    private @Nullable BlockPos lastHazardTarget = null;
    /**
     * Read only after lastHazardPos is checked for non-null, so the Long.MIN_VALUE start never
     * enters a subtraction.
     */
    private long lastHazardTick = Long.MIN_VALUE;
    /**
     * Number of consecutive detections judged to be the same hazard; it restarts at 1 for a
     * different one.
     */
    private int repeatedHazardDetections = 0;
    private long hazardRetryBlockedUntilTick = Long.MIN_VALUE;

    public void reset() {
        activeHazardRetreatPos = null;
        lastLavaCheckTick = -LAVA_CHECK_INTERVAL;
        lastLavaThreatTick = -LAVA_RECENT_THREAT_WINDOW;
        lastLavaCheckTarget = null;
        lastLavaCheckStandPos = null;
        lastHazardPos = null;
        lastHazardTarget = null;
        lastHazardTick = Long.MIN_VALUE;
        repeatedHazardDetections = 0;
        hazardRetryBlockedUntilTick = Long.MIN_VALUE;
    }

    /**
     * Returns false only when no retreat is active, and true whenever one was active at the call.
     * The retreat ends, and navigation stops, once the worker is at least lavaRetreatDistance
     * blocks away in 2D. It also ends when walkAwayFrom returns true. While walkAwayFrom returns
     * false, the position is kept and the next call tries again.
     */
    public boolean tickActiveRetreat(final @NotNull AbstractEntityCitizen worker) {
        if (activeHazardRetreatPos == null) {
            return false;
        }

        final int retreatDist = SelteNexConfig.BUILDER_AND_EXCAVATION.lavaRetreatDistance.get();
        if (BlockPosUtil.getDistance2D(worker.blockPosition(), activeHazardRetreatPos) >= retreatDist) {
            activeHazardRetreatPos = null;
            worker.getNavigation().stop();
            return true;
        }

        if (!EntityNavigationUtils.walkAwayFrom(
                worker,
                activeHazardRetreatPos,
                retreatDist,
                1.1)) {
            return true;
        }

        activeHazardRetreatPos = null;
        return true;
    }

    public int getRemainingBackoffTicks(final @NotNull Level world, final @NotNull BlockPos currentBlock) {
        // Backoff applies only to the target block recorded with the last hazard, and any other
        // block gets 0. Example: blocked until tick 1015 at tick 1000 gives 15, and a deadline
        // already passed gives 0.
        if (lastHazardTarget == null || !currentBlock.equals(lastHazardTarget)) {
            return 0;
        }
        final long remaining = hazardRetryBlockedUntilTick - world.getGameTime();
        return remaining > 0 ? (int) Math.min(Integer.MAX_VALUE, remaining) : 0;
    }

    /**
     * Unlike getRemainingBackoffTicks, this ignores the target block and falls back to
     * LAVA_RETRY_DELAY (15) when no backoff is running.
     */
    public int getRetryDelay(final @NotNull Level world) {
        // Compared before subtracting, so the unset Long.MIN_VALUE cannot overflow into a huge delay.
        final long now = world.getGameTime();
        return hazardRetryBlockedUntilTick > now ? (int) Math.min(Integer.MAX_VALUE, hazardRetryBlockedUntilTick - now) : LAVA_RETRY_DELAY;
    }

    /**
     * Returns a lava position near the worker's current block position, or null when the feature
     * is off or the throttle skips this call.
     */
    public @Nullable BlockPos checkCurrentStandForLava(
            final @NotNull Level world,
            final @NotNull AbstractEntityCitizen worker,
            final @NotNull BlockPos currentBlock,
            final @Nullable BlockPos workFrom) {
        if (!SelteNexConfig.BUILDER_AND_EXCAVATION.enableBuilderLavaHazardRetreat.get()) {
            return null;
        }
        if (!shouldCheckForLava(world, worker, currentBlock, workFrom)) {
            return null;
        }

        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        return BuilderStandSafetyEvaluator.findLavaNearStand(world, cursor, worker.blockPosition());
    }

    public void beginRetreat(
            final @NotNull Level world,
            final @NotNull AbstractEntityCitizen worker,
            final @NotNull BlockPos hazardPos,
            final @NotNull BlockPos currentBlock) {
        // Marks a recent threat, so shouldCheckForLava uses the 5-tick interval for the next 40
        // ticks.
        lastLavaThreatTick = world.getGameTime();
        activeHazardRetreatPos = new BlockPos(hazardPos.getX(), worker.blockPosition().getY(), hazardPos.getZ());
        // The detection is recorded at the flattened retreat point, not the raw hazard position,
        // so later same-hazard distance checks measure from that point.
        recordHazardDetection(world, activeHazardRetreatPos, currentBlock);
        worker.getNavigation().stop();
    }

    /**
     * Steps in order: a null preferred stand gives null; with the feature off, the preferred stand
     * is returned unchanged; it is also returned when no lava is near it and the recent hazard
     * does not block it; otherwise the first stand found by findSafeWorkingStand is returned. If
     * none is found, a lava hit is recorded, and once the persistent threshold is reached the
     * worker's own position is accepted when no lava is near it.
     */
    public @Nullable BlockPos resolveSafeWorkingStand(
            final @NotNull Level world,
            final @NotNull AbstractEntityCitizen worker,
            final @NotNull BlockPos currentBlock,
            final @Nullable BlockPos preferredStand) {
        if (preferredStand == null) {
            return null;
        }
        if (!SelteNexConfig.BUILDER_AND_EXCAVATION.enableBuilderLavaHazardRetreat.get()) {
            return preferredStand;
        }

        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        final BlockPos lavaNearPreferred =
                BuilderStandSafetyEvaluator.findLavaNearStand(world, cursor, preferredStand);

        if (lavaNearPreferred == null && !isBlockedByRecentHazard(currentBlock, preferredStand)) {
            return preferredStand;
        }

        final BlockPos safeStand = findSafeWorkingStand(world, worker, currentBlock, preferredStand);
        if (safeStand != null) {
            return safeStand;
        }

        // Only real lava near the preferred stand is recorded; a stand rejected solely because of
        // the recent hazard does not raise the repeat count.
        if (lavaNearPreferred != null) {
            lastLavaThreatTick = world.getGameTime();
            recordHazardDetection(world, lavaNearPreferred, currentBlock);
        }
        // Example: the third matching detection, each within 80 ticks of the previous one, sets
        // the count to 3, so the worker may stay where it is if no lava is near that spot.
        if (repeatedHazardDetections >= LAVA_PERSISTENT_THRESHOLD
                && BuilderStandSafetyEvaluator.findLavaNearStand(world, cursor, worker.blockPosition()) == null) {
            return worker.blockPosition();
        }
        return null;
    }

    /**
     * True when the target matches the one recorded with the last hazard and the stand is within 5
     * blocks horizontally of it; there is no time limit, so this lasts until a new detection or a
     * reset.
     */
    public boolean isBlockedByRecentHazard(final @NotNull BlockPos currentBlock, final @NotNull BlockPos stand) {
        return lastHazardPos != null
                && lastHazardTarget != null
                && currentBlock.equals(lastHazardTarget)
                && BlockPosUtil.getDistance2D(stand, lastHazardPos) <= LAVA_BLOCKED_STAND_DISTANCE;
    }

    /**
     * Acts as a throttle with side effects. When it returns true, it stamps the tick, target and
     * stand, so the same target and stand are not checked again until the interval has passed.
     */
    private boolean shouldCheckForLava(
            final @NotNull Level world,
            final @NotNull AbstractEntityCitizen worker,
            final @NotNull BlockPos currentBlock,
            final @Nullable BlockPos workFrom) {
        // With no work-from position, a worker more than 12 blocks horizontally from the target is
        // not checked at all.
        if (workFrom == null
                && BlockPosUtil.getDistance2D(worker.blockPosition(), currentBlock) > LAVA_ACTIVATION_DISTANCE) {
            return false;
        }

        final BlockPos standPos = worker.blockPosition();
        final long gameTime = world.getGameTime();
        final int interval = gameTime - lastLavaThreatTick <= LAVA_RECENT_THREAT_WINDOW
                ? LAVA_CHECK_INTERVAL_WHEN_THREATENED
                : LAVA_CHECK_INTERVAL;

        // Example: same target and stand, last check at tick 100, no recent threat: ticks 101 to
        // 114 return false and tick 115 checks. A new target or a moved stand is checked at once.
        if (currentBlock.equals(lastLavaCheckTarget)
                && standPos.equals(lastLavaCheckStandPos)
                && gameTime - lastLavaCheckTick < interval) {
            return false;
        }

        lastLavaCheckTick = gameTime;
        // immutable() keeps a stable copy even if a MutableBlockPos is passed in.
        lastLavaCheckTarget = currentBlock.immutable();
        lastLavaCheckStandPos = standPos.immutable();
        return true;
    }

    /**
     * Two detections count as the same hazard when they are within 5 blocks horizontally, share
     * the target, and are at most 80 ticks apart. Example: matching detections at ticks 0, 50 and
     * 120 give counts 1, 2 and 3, with backoff deadlines 15, 65 and 120 + 60 = 180.
     */
    private void recordHazardDetection(
            final @NotNull Level world,
            final @NotNull BlockPos hazardPos,
            final @NotNull BlockPos currentBlock) {
        final long gameTime = world.getGameTime();
        final boolean sameHazard = lastHazardPos != null
                && BlockPosUtil.getDistance2D(hazardPos, lastHazardPos) <= LAVA_BLOCKED_STAND_DISTANCE
                && currentBlock.equals(lastHazardTarget)
                && gameTime - lastHazardTick <= LAVA_PERSISTENT_WINDOW;

        repeatedHazardDetections = sameHazard ? repeatedHazardDetections + 1 : 1;
        lastHazardPos = hazardPos.immutable();
        lastHazardTarget = currentBlock.immutable();
        lastHazardTick = gameTime;
        hazardRetryBlockedUntilTick = gameTime
                + (repeatedHazardDetections >= LAVA_PERSISTENT_THRESHOLD
                    ? LAVA_PERSISTENT_RETRY_DELAY
                    : LAVA_RETRY_DELAY);
    }

    /**
     * The worker's current position is tried first. Then the search walks rings around the
     * preferred stand at Chebyshev radius 1 to 6, trying Y offsets 0, -1, 1, -2, 2 within each
     * radius, so level spots are tried before vertical ones at the same radius. The first usable
     * candidate is returned.
     */
    private @Nullable BlockPos findSafeWorkingStand(
            final @NotNull Level world,
            final @NotNull AbstractEntityCitizen worker,
            final @NotNull BlockPos currentBlock,
            final @NotNull BlockPos preferredStand) {
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        final BlockPos currentStand = worker.blockPosition();
        if (isUsableSafeStand(world, currentBlock, currentStand, cursor)) {
            return currentStand.immutable();
        }

        final int[] yOffsets = {0, -1, 1, -2, 2};
        for (int radius = 1; radius <= SAFE_STAND_SEARCH_RADIUS; radius++) {
            for (final int dy : yOffsets) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Skips inner cells, so each radius visits only its ring border, e.g. 8
                        // cells at radius 1 and 16 at radius 2.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }
                        final BlockPos candidate = preferredStand.offset(dx, dy, dz);
                        if (isUsableSafeStand(world, currentBlock, candidate, cursor)) {
                            return candidate;
                        }
                    }
                }
            }
        }

        return null;
    }

    private boolean isUsableSafeStand(
            final @NotNull Level world,
            final @NotNull BlockPos currentBlock,
            final @NotNull BlockPos stand,
            final @NotNull BlockPos.MutableBlockPos cursor) {
        // A stand must be within 8 blocks horizontally of the target, outside the recent hazard's
        // block range, pass canUseStandPosition, and have no lava nearby.
        if (BlockPosUtil.getDistance2D(stand, currentBlock) > 8) {
            return false;
        }
        // A stand in the target's own column at or above the target's height is rejected; a stand
        // below it in that column is allowed.
        if (stand.getX() == currentBlock.getX()
                && stand.getZ() == currentBlock.getZ()
                && stand.getY() >= currentBlock.getY()) {
            return false;
        }
        if (isBlockedByRecentHazard(currentBlock, stand)) {
            return false;
        }
        return BuilderStandSafetyEvaluator.canUseStandPosition(world, stand)
                && BuilderStandSafetyEvaluator.findLavaNearStand(world, cursor, stand) == null;
    }

}
