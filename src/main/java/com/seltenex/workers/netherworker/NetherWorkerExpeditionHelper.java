/*
 * When enhanced nether worker AI is enabled, raises a worker's health to a minimum floor if it has
 * dropped below it.
 */
package com.seltenex.workers.netherworker;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import org.jetbrains.annotations.Nullable;

public final class NetherWorkerExpeditionHelper
{
    private static final float MIN_EXPEDITION_HEALTH_FLOOR = 6.0F;

    private NetherWorkerExpeditionHelper()
    {
    }

    public static void ensureExpeditionSurvival(@Nullable final AbstractEntityCitizen worker)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedNetherWorkerAI.get() || worker == null)
        {
            return;
        }

        // The floor is 35% of max health but at least 6, capped at max health: max 20 gives 7, max
        // 10 gives 6, max 4 gives 4.
        final float floor = Math.min(worker.getMaxHealth(), Math.max(MIN_EXPEDITION_HEALTH_FLOOR, worker.getMaxHealth() * 0.35F));
        if (worker.getHealth() < floor)
        {
            worker.setHealth(floor);
        }
    }
}
