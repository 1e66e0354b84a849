// Stand-in for the colony mod's StatsUtil: counts a building's work in its colony's statistics for today.
package com.minecolonies.api.util;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;

public final class StatsUtil {
    private StatsUtil() {
    }

    public static void trackStat(IBuilding building, String id, int quantity) {
        final IColony colony = building.getColony();
        colony.getStatisticsManager().incrementBy(id, quantity, colony.getDay());
    }

    /** Counts under "id;name", e.g. the crafted items of one kind. */
    public static void trackStatByName(IBuilding building, String id, String name, int quantity) {
        trackStat(building, id + ";" + name, quantity);
    }
}
