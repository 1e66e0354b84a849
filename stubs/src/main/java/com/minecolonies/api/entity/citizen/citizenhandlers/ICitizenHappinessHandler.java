// Stand-in for the colony mod's ICitizenHappinessHandler: how happy a citizen is, 0 to 10.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;

public interface ICitizenHappinessHandler {
    double getHappiness(IColony colony, ICitizenData citizenData);
}
