// Stand-in for the colony mod's CitizenMournHandler: the names a citizen mourns.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;

public class CitizenMournHandler implements ICitizenMournHandler {
    private final Set<String> deceasedCitizens = new LinkedHashSet<>();
    private boolean mourning;

    @Override
    public boolean isMourning() {
        return mourning;
    }

    @Override
    public void setMourning(boolean mourning) {
        this.mourning = mourning;
    }

    @Override
    public Set<String> getDeceasedCitizens() {
        return deceasedCitizens;
    }

    @Override
    public void addDeceasedCitizen(String name) {
        deceasedCitizens.add(name);
    }

    @Override
    public void removeDeceasedCitizen(String name) {
        deceasedCitizens.remove(name);
    }

    @Override
    public void clearDeceasedCitizen() {
        deceasedCitizens.clear();
    }
}
