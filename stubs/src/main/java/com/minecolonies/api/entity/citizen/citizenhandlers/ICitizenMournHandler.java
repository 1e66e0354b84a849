// Stand-in for the colony mod's ICitizenMournHandler: whom a citizen mourns.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import java.util.Set;

public interface ICitizenMournHandler {
    boolean isMourning();

    void setMourning(boolean mourning);

    Set<String> getDeceasedCitizens();

    void addDeceasedCitizen(String name);

    void removeDeceasedCitizen(String name);

    /** Forgets every deceased citizen. */
    void clearDeceasedCitizen();
}
