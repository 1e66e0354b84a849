// Stand-in for the colony mod's statistics manager: counts per statistic per day.
package com.minecolonies.core.colony.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;

public class StatisticsManager implements IStatisticsManager {
    private final Map<String, TreeMap<Integer, Integer>> stats = new HashMap<>();

    @Override
    public void increment(String id, int day) {
        incrementBy(id, 1, day);
    }

    @Override
    public void incrementBy(String id, int quantity, int day) {
        stats.computeIfAbsent(id, k -> new TreeMap<>()).merge(day, quantity, Integer::sum);
    }

    @Override
    public int getStatTotal(String id) {
        return getStatsInPeriod(id, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public int getStatsInPeriod(String id, int fromDay, int toDay) {
        final TreeMap<Integer, Integer> days = stats.get(id);
        if (days == null) {
            return 0;
        }
        return days.subMap(fromDay, true, toDay, true).values().stream().mapToInt(Integer::intValue).sum();
    }
}
