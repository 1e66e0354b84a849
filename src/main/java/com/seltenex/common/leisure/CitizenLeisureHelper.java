package com.seltenex.common.leisure;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.util.MathUtils;

/**
 * Helper logic for citizen leisure behavior.
 */
public final class CitizenLeisureHelper
{
    private CitizenLeisureHelper() { }

    /**
     * Updates leisure remaining time either by continuing an active leisure session
     * or rolling a new leisure session.
     *
     * @param citizenData citizen data.
     * @param currentLeisureTime current remaining leisure ticks.
     * @param tickRate citizen entity tick rate.
     * @return updated leisure ticks.
     */
    public static int computeUpdatedLeisureTime(final ICitizenData citizenData, final int currentLeisureTime, final int tickRate)
    {
        final int configuredDurationSec = SelteNexConfig.CITIZEN_COMMON.defaultLeisureDurationSeconds.get();
        if (configuredDurationSec <= 0)
        {
            return 0;
        }

        // An active session only counts down. Clamping to the configured length makes a lowered
        // setting shorten sessions already running. For example, 30 s gives 600 ticks, so 900
        // remaining with tickRate 20 becomes 580.
        if (currentLeisureTime > 0)
        {
            final int maxTicks = configuredDurationSec * 20;
            final int clamped = Math.min(currentLeisureTime, maxTicks);
            return Math.max(0, clamped - tickRate);
        }

        // Otherwise a new session is rolled with a 1 in rollBound chance per call. For example, a
        // 300 s cooldown, home level 4 (factor 2) and tickRate 20 give 3000 ticks and a bound of
        // 150. Level 1 gives factor 0.5, which doubles the cooldown.
        final IBuilding home = citizenData.getHomeBuilding();
        final int homeLevel = home == null ? 1 : Math.max(1, home.getBuildingLevel());
        final int baseCooldownSec = Math.max(60, SelteNexConfig.CITIZEN_COMMON.leisureCooldownSeconds.get());
        final double levelFactor = Math.max(0.5D, homeLevel / 2.0D);
        final int scaledCooldownTicks = (int) ((baseCooldownSec * 20) / levelFactor);
        // The bound is kept at least 1 because Random.nextInt rejects a bound of zero or less.
        final int rollBound = Math.max(1, scaledCooldownTicks / Math.max(1, tickRate));

        if (MathUtils.RANDOM.nextInt(rollBound) <= 0)
        {
            return configuredDurationSec * 20;
        }

        return 0;
    }
}
