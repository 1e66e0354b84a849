/*
 * Decides when a citizen's mourning state should be dropped, and drops it. The exemption check
 * combines configuration with the citizen's job. Sanitizing clears mourning for exempt citizens or
 * those with no deceased entries. The expiry check does the same and also enforces a maximum
 * duration in game ticks. Durations are tracked in a shared concurrent map keyed by colony and
 * citizen ID; an entry is added the first time the expiry check times a citizen and removed
 * whenever mourning is reset.
 */
package com.seltenex.common.leisure;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.CitizenCommonConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.colony.jobs.JobBaker;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.colony.jobs.JobChef;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.colony.jobs.JobHealer;
import com.minecolonies.core.colony.jobs.JobUndertaker;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for normalizing citizen mourning state.
 */
public final class CitizenMournHelper
{
    /**
     * Maps the composite key from composeKey to the game tick at which the expiry check first
     * timed that citizen. It is concurrent because it is static and shared by every caller.
     */
    private static final Map<Long, Long> MOURN_START_TICK_BY_CITIZEN = new ConcurrentHashMap<>();

    private CitizenMournHelper() { }

    /**
     * Checks whether a citizen is exempt from mourning handling.
     *
     * @param citizen citizen data.
     * @return true when mourning should never be applied.
     */
    public static boolean isExemptFromMourning(@Nullable final ICitizenData citizen)
    {
        // A null citizen counts as not exempt, so callers without data keep default handling.
        if (citizen == null)
        {
            return false;
        }

        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;

        if (cfg.maxMourningDurationSeconds.get() <= 0)
        {
            // 0 semantics: mourning disabled globally.
            return true;
        }

        final IJob<?> job = citizen.getJob();
        // Guards and undertakers are exempt regardless of the essential-worker setting.
        if (job instanceof AbstractJobGuard || job instanceof JobUndertaker)
        {
            return true;
        }

        // With this setting off, the essential jobs below mourn like any other citizen.
        if (!cfg.exemptEssentialWorkersFromMourning.get())
        {
            return false;
        }

        return job instanceof JobHealer
            || job instanceof JobCook
            || job instanceof JobChef
            || job instanceof JobBaker
            || job instanceof JobBuilder
            || job instanceof JobDeliveryman;
    }

    /**
     * Removes mourning state for exempt citizens and citizens without deceased entries.
     *
     * @param citizen citizen data.
     */
    public static void sanitizeCitizenMournState(@Nullable final ICitizenData citizen)
    {
        if (citizen == null || citizen.getCitizenMournHandler() == null)
        {
            return;
        }

        final ICitizenMournHandler handler = citizen.getCitizenMournHandler();
        // Unlike completeMourning, this leaves the citizen's visible status untouched.
        if (isExemptFromMourning(citizen) || handler.getDeceasedCitizens().isEmpty())
        {
            handler.setMourning(false);
            handler.clearDeceasedCitizen();
            MOURN_START_TICK_BY_CITIZEN.remove(composeKey(citizen));
        }
    }

    /**
     * Completes mourning for a citizen entity when it is exempt, has no deceased
     * entries, or its duration expired, and clears its visible status.
     *
     * @param citizenEntity citizen entity.
     * @return true if mourning was reset.
     */
    public static boolean checkAndCompleteMourningIfExpired(@Nullable final EntityCitizen citizenEntity)
    {
        if (citizenEntity == null || citizenEntity.getCitizenData() == null)
        {
            return false;
        }

        final ICitizenData data = citizenEntity.getCitizenData();
        final ICitizenMournHandler handler = data.getCitizenMournHandler();
        if (handler == null)
        {
            return false;
        }

        final int maxSeconds = SelteNexConfig.CITIZEN_COMMON.maxMourningDurationSeconds.get();
        // A disabled limit, an exemption or an empty deceased list ends mourning at once, however
        // little time has passed.
        if (maxSeconds <= 0 || isExemptFromMourning(data) || handler.getDeceasedCitizens().isEmpty())
        {
            completeMourning(citizenEntity, data, handler);
            return true;
        }

        if (maxSeconds >= 20 * 60)
        {
            // Durations of 20 minutes or more never expire here.
            return false;
        }

        final long gameTime = citizenEntity.level().getGameTime();
        final long key = composeKey(data);
        // The first call that reaches here stores the current tick, so the duration is measured
        // from that call.
        final long startTick = MOURN_START_TICK_BY_CITIZEN.computeIfAbsent(key, k -> gameTime);

        // If world time jumped backwards, restart the timer.
        if (gameTime - startTick < startTick && gameTime < startTick)
        {
            MOURN_START_TICK_BY_CITIZEN.put(key, gameTime);
            return false;
        }

        // For example, 300 seconds gives 6000 ticks, so a timer started at tick 10000 completes at
        // the first check at or after tick 16000.
        final long maxTicks = maxSeconds * 20L;
        if ((gameTime - startTick) >= maxTicks)
        {
            completeMourning(citizenEntity, data, handler);
            return true;
        }

        return false;
    }

    private static void completeMourning(
        final EntityCitizen citizenEntity,
        final ICitizenData data,
        final ICitizenMournHandler handler)
    {
        handler.setMourning(false);
        handler.clearDeceasedCitizen();
        // Clearing the visible status is the step sanitizeCitizenMournState does not perform.
        data.setVisibleStatus(null);
        // Removing the key makes the next mourning period start a fresh timer.
        MOURN_START_TICK_BY_CITIZEN.remove(composeKey(data));
    }

    private static long composeKey(final ICitizenData data)
    {
        final int colonyId = data.getColony() != null ? data.getColony().getID() : 0;
        // The colony ID fills the high 32 bits and the citizen ID the low 32 bits; colony 3 with
        // citizen 7 gives 12884901895. A citizen without a colony uses colony ID 0.
        return (((long) colonyId) << 32) | (data.getId() & 0xFFFF_FFFFL);
    }
}
