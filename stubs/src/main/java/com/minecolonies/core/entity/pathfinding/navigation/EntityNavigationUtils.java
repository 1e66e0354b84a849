// Stand-in for the colony mod's EntityNavigationUtils: sends a citizen walking through its navigator and
// answers whether it has arrived.
package com.minecolonies.core.entity.pathfinding.navigation;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class EntityNavigationUtils {
    /** Blocks per tick of the stand-in navigation. */
    public static final double WALK_SPEED = 1.0;
    /** How close to its hut block a citizen counts as at the building. */
    public static final int BUILDING_RANGE = 3;

    private EntityNavigationUtils() {
    }

    public static boolean walkToBuilding(AbstractEntityCitizen citizen, IBuilding building) {
        return walkToPos(citizen, building.getPosition(), BUILDING_RANGE, true);
    }

    /**
     * True once the citizen stands within range blocks of pos (its navigation then stops when stopOnArrival);
     * otherwise starts or keeps it walking there and answers false.
     */
    public static boolean walkToPos(AbstractEntityCitizen citizen, BlockPos pos, int range, boolean stopOnArrival) {
        if (citizen.blockPosition().distSqr(pos) <= (double) range * range) {
            if (stopOnArrival) {
                citizen.getNavigation().stop();
            }
            return true;
        }
        if (!pos.equals(citizen.getNavigation().getTargetPos())) {
            citizen.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, WALK_SPEED);
        }
        return false;
    }

    /**
     * True once the citizen stands at least range blocks from pos; otherwise starts it walking straight away
     * from pos at the speed and answers false.
     */
    public static boolean walkAwayFrom(AbstractEntityCitizen citizen, BlockPos pos, int range, double speed) {
        final Vec3 from = Vec3.atBottomCenterOf(pos);
        final Vec3 away = new Vec3(citizen.getX() - from.x, 0.0, citizen.getZ() - from.z);
        if (away.length() >= range) {
            citizen.getNavigation().stop();
            return true;
        }
        final Vec3 direction = away.lengthSqr() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : away.normalize();
        final Vec3 target = from.add(direction.scale(range + 1.0));
        if (citizen.getNavigation().isDone()) {
            citizen.getNavigation().moveTo(target.x, citizen.getY(), target.z, speed);
        }
        return false;
    }
}
