// Stand-in for the colony mod's IAssignsCitizen: a module citizens are assigned to (workers or residents).
package com.minecolonies.api.colony.buildings.modules;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;

public interface IAssignsCitizen extends IBuildingModule {
    List<ICitizenData> getAssignedCitizen();

    /** Assigns the citizen when there is room; answers whether it did. */
    boolean assignCitizen(ICitizenData citizen);

    boolean removeCitizen(ICitizenData citizen);

    /** How many citizens fit. */
    int getModuleMax();

    default boolean hasAssignedCitizen() {
        return !getAssignedCitizen().isEmpty();
    }

    default boolean isFull() {
        return getAssignedCitizen().size() >= getModuleMax();
    }
}
