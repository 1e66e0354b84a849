// Stand-in for the colony mod's IStatisticsManager: counts per statistic per colony day.
package com.minecolonies.api.colony.managers.interfaces;

public interface IStatisticsManager {
    /** Counts one for the statistic on the day. */
    void increment(String id, int day);

    void incrementBy(String id, int quantity, int day);

    int getStatTotal(String id);

    /** The count from fromDay to toDay, both included. */
    int getStatsInPeriod(String id, int fromDay, int toDay);
}
