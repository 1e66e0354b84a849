// Stand-in for the colony mod's ICitizenExperienceHandler: gives a citizen experience for its work.
package com.minecolonies.api.entity.citizen.citizenhandlers;

public interface ICitizenExperienceHandler {
    /** Adds the experience to the primary skill of the citizen's job, and half of it to the secondary. */
    void addExperience(double xp);

    double getTotalExperience();
}
