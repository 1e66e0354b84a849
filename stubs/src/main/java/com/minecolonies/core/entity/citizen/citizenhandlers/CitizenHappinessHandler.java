// Stand-in for the colony mod's CitizenHappinessHandler: happiness is 10 times the average of seven factors
// between 0 and 1: food, home, job, health, security (guards), not mourning and not sick.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;

public class CitizenHappinessHandler implements ICitizenHappinessHandler {
    /** One guard for this many citizens makes the colony feel fully safe. */
    public static final double CITIZENS_PER_GUARD = 4.0;

    @Override
    public double getHappiness(IColony colony, ICitizenData citizenData) {
        final AbstractEntityCitizen entity = citizenData.getEntity().orElse(null);
        final double food = Math.min(1.0, citizenData.getSaturation() / CitizenData.MAX_SATURATION);
        final double home = citizenData.getHomeBuilding() != null ? 1.0 : 0.0;
        final double job = citizenData.getJob() != null ? 1.0 : 0.0;
        final double health = entity == null ? 1.0 : entity.getHealth() / entity.getMaxHealth();
        final double mourning = citizenData.getCitizenMournHandler().isMourning() ? 0.0 : 1.0;
        final double sickness = citizenData.getCitizenDiseaseHandler().isSick() ? 0.0 : 1.0;
        return 10.0 * (food + home + job + health + getGuardFactor(colony) + mourning + sickness) / 7.0;
    }

    /** Guards times CITIZENS_PER_GUARD over the number of citizens, at most 1; 1 for an empty colony. */
    public static double getGuardFactor(IColony colony) {
        final List<ICitizenData> citizens = colony.getCitizenManager().getCitizens();
        if (citizens.isEmpty()) {
            return 1.0;
        }
        final long guards = citizens.stream().filter(c -> c.getJob() instanceof AbstractJobGuard<?>).count();
        return Math.min(1.0, guards * CITIZENS_PER_GUARD / citizens.size());
    }
}
