package com.seltenex.workers.guard;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.CitizenCommonConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

import org.jetbrains.annotations.Nullable;

/**
 * <p>Config-gated guard patrol and group-response mechanics.</p>
 * <ul>
 *   <li>Every feature is independently gated inside its own method so that
 *       callers need no per-feature {@code if}.</li>
 *   <li>State is kept per colony and per guard entity in weak maps, so it
 *       goes away with the colony or the entity.</li>
 * </ul>
 */
public final class GuardPatrolAndSwarmHelper {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private GuardPatrolAndSwarmHelper() {}

    // -------------------------------------------------------------------------
    // Swarm and raid hotspots
    // -------------------------------------------------------------------------

    /** Blocks around an engaged guard in which hostile mobs are counted. */
    private static final double SWARM_SCAN_RADIUS = 16.0;
    /** Ticks a hotspot stays live after its last refresh (10 seconds). */
    private static final long HOTSPOT_LIFETIME_TICKS = 200L;

    /** A position guards converge on, live until the given game time. */
    private record Hotspot(BlockPos pos, long expiresAt) {}

    private static final Map<IColony, Hotspot> HOTSPOTS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Records (or refreshes) the colony's hotspot at the engaged guard's
     * position when at least {@code guardSwarmMobThreshold} living hostile mobs
     * are near it, or when the colony is raided. Gated on
     * {@code enableTacticalGroupResponseOnSwarmsAndRaids}.
     */
    public static void tickCombatSwarmDetection(
            @Nullable final AbstractEntityCitizen worker,
            @Nullable final IGuardBuilding buildingGuards) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableTacticalGroupResponseOnSwarmsAndRaids.get()) return;
        if (worker == null || worker.level() == null) return;
        final IColony colony = colonyOf(worker, buildingGuards);
        if (colony == null) return;

        final boolean raided = colony.getRaiderManager() != null && colony.getRaiderManager().isRaided();
        // The count is only taken when no raid already answers the question.
        if (!raided && worker.level().getEntitiesOfClass(Mob.class,
                worker.getBoundingBox().inflate(SWARM_SCAN_RADIUS),
                mob -> mob instanceof Enemy && mob.isAlive()).size()
                < SelteNexConfig.CITIZEN_COMMON.guardSwarmMobThreshold.get()) {
            return;
        }
        HOTSPOTS.put(colony, new Hotspot(worker.blockPosition(),
                worker.level().getGameTime() + HOTSPOT_LIFETIME_TICKS));
    }

    /**
     * Returns the colony's hotspot while it is live; an expired one is
     * forgotten and gives {@code null}.
     */
    @Nullable
    private static BlockPos liveHotspot(final IColony colony, final long gameTime) {
        final Hotspot hotspot = HOTSPOTS.get(colony);
        if (hotspot == null) return null;
        if (gameTime > hotspot.expiresAt()) {
            HOTSPOTS.remove(colony, hotspot);
            return null;
        }
        return hotspot.pos();
    }

    // -------------------------------------------------------------------------
    // Patrol point selection
    // -------------------------------------------------------------------------

    /** The patrol point each guard was last given by this helper. */
    private static final Map<AbstractEntityCitizen, BlockPos> PATROL_POINTS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Chooses where a patrolling guard walks next.
     *
     * <ol>
     *   <li>With {@code enableTacticalGroupResponseOnSwarmsAndRaids}, a live
     *       hotspot within {@code guardSwarmReinforcementRadius} blocks
     *       (horizontally) of the guard: the hotspot.</li>
     *   <li>Otherwise, with {@code enableSmartGuardPatrolDispersion}: the
     *       current point until the guard has arrived; then the colony
     *       building, other than the current point, lying at least
     *       {@code guardPatrolMinSeparationBlocks} from the points the colony's
     *       other guards hold, the farthest from them (nearest to the guard on
     *       ties).</li>
     * </ol>
     *
     * @return the point to walk to, or {@code null} to let the host's patrol run
     */
    @Nullable
    public static BlockPos selectOrUpdatePatrolPoint(
            @Nullable final AbstractEntityCitizen worker,
            @Nullable final AbstractBuildingGuards building,
            @Nullable final BlockPos currentPatrolPoint,
            final boolean arrived) {
        if (worker == null || worker.level() == null) return null;
        final IColony colony = colonyOf(worker, building);
        if (colony == null) return null;
        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;

        if (cfg.enableTacticalGroupResponseOnSwarmsAndRaids.get()) {
            final BlockPos hotspot = liveHotspot(colony, worker.level().getGameTime());
            if (hotspot != null && BlockPosUtil.getDistance2D(hotspot, worker.blockPosition())
                    <= cfg.guardSwarmReinforcementRadius.get()) {
                return remember(worker, hotspot);
            }
        }

        if (!cfg.enableSmartGuardPatrolDispersion.get()) return null;
        if (currentPatrolPoint != null && !arrived) return remember(worker, currentPatrolPoint);
        if (colony.getServerBuildingManager() == null) return null;

        final List<BlockPos> othersPoints = guardPoints(colony, worker);
        final int minSeparation = cfg.guardPatrolMinSeparationBlocks.get();
        BlockPos best = null;
        long bestSeparation = -1;
        for (final BlockPos candidate : colony.getServerBuildingManager().getBuildings().keySet()) {
            if (candidate.equals(currentPatrolPoint)) continue;
            // Without other guards every building is equally far from them.
            long separation = Long.MAX_VALUE;
            for (final BlockPos other : othersPoints) {
                separation = Math.min(separation, BlockPosUtil.getDistance2D(candidate, other));
            }
            if (separation < minSeparation) continue;
            if (best == null || separation > bestSeparation
                    || separation == bestSeparation
                    && BlockPosUtil.getDistance2D(candidate, worker.blockPosition())
                    < BlockPosUtil.getDistance2D(best, worker.blockPosition())) {
                best = candidate;
                bestSeparation = separation;
            }
        }
        // No building is far enough from the others: the host's patrol takes over.
        return best == null ? null : remember(worker, best);
    }

    private static BlockPos remember(final AbstractEntityCitizen worker, final BlockPos point) {
        PATROL_POINTS.put(worker, point);
        return point;
    }

    /**
     * The points held by the colony's loaded guards, but the one excepted.
     */
    private static List<BlockPos> guardPoints(final IColony colony, @Nullable final AbstractEntityCitizen except) {
        final List<BlockPos> points = new ArrayList<>();
        if (colony.getCitizenManager() == null) return points;
        for (final ICitizenData data : colony.getCitizenManager().getCitizens()) {
            if (!(data.getJob() instanceof AbstractJobGuard<?>)) continue;
            final AbstractEntityCitizen guard = data.getEntity().orElse(null);
            if (guard == null || guard == except) continue;
            final BlockPos point = PATROL_POINTS.get(guard);
            if (point != null) {
                points.add(point);
            }
        }
        return points;
    }

    @Nullable
    private static IColony colonyOf(final AbstractEntityCitizen worker, @Nullable final IBuilding building) {
        if (building != null && building.getColony() != null) return building.getColony();
        return worker.getCitizenColonyHandler() == null ? null : worker.getCitizenColonyHandler().getColonyOrRegister();
    }

    // -------------------------------------------------------------------------
    // Security happiness
    // -------------------------------------------------------------------------

    /** Blocks (horizontally) within which a guard hut or patrol point covers a building. */
    private static final long COVERAGE_RADIUS = 32L;
    /** The bonus when every building of the colony is covered. */
    private static final double MAX_COVERAGE_BONUS = 0.2;

    /**
     * Adds up to {@value #MAX_COVERAGE_BONUS} to the security factor, in
     * proportion to the share of the colony's buildings within
     * {@value #COVERAGE_RADIUS} blocks of a guard hut or of a point one of its
     * guards patrols. The result never exceeds 1 unless the base already did.
     * Gated on {@code enableGuardCoverageHappinessBonus}.
     */
    public static double computeSecurityFactorWithCoverageBonus(@Nullable final IColony colony, final double baseFactor) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableGuardCoverageHappinessBonus.get() || colony == null) return baseFactor;
        if (colony.getServerBuildingManager() == null) return baseFactor;
        final Map<BlockPos, IBuilding> buildings = colony.getServerBuildingManager().getBuildings();
        if (buildings.isEmpty()) return baseFactor;

        final List<BlockPos> coverage = guardPoints(colony, null);
        for (final IBuilding building : buildings.values()) {
            if (building instanceof IGuardBuilding) {
                coverage.add(building.getPosition());
            }
        }
        int covered = 0;
        for (final BlockPos pos : buildings.keySet()) {
            for (final BlockPos point : coverage) {
                if (BlockPosUtil.getDistance2D(pos, point) <= COVERAGE_RADIUS) {
                    covered++;
                    break;
                }
            }
        }
        final double bonus = MAX_COVERAGE_BONUS * covered / buildings.size();
        return Math.max(baseFactor, Math.min(1.0, baseFactor + bonus));
    }
}
