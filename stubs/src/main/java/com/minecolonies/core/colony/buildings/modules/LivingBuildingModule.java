// Stand-in for the colony mod's LivingBuildingModule: the residents of a building, one bed per building level.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;

/**
 * Turns away a citizen already housed or when full, and sets or clears that citizen's home
 * building to match.
 */
public class LivingBuildingModule extends AbstractBuildingModule implements IAssignsCitizen {
    private final List<ICitizenData> residents = new ArrayList<>();

    @Override
    public int getModuleMax() {
        return building.getBuildingLevel();
    }

    @Override
    public List<ICitizenData> getAssignedCitizen() {
        return new ArrayList<>(residents);
    }

    @Override
    public boolean assignCitizen(ICitizenData citizen) {
        if (residents.contains(citizen) || isFull()) {
            return false;
        }
        residents.add(citizen);
        citizen.setHomeBuilding(building);
        markDirty();
        return true;
    }

    @Override
    public boolean removeCitizen(ICitizenData citizen) {
        if (!residents.remove(citizen)) {
            return false;
        }
        citizen.setHomeBuilding(null);
        markDirty();
        return true;
    }
}
