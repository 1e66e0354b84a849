// Stand-in for the colony mod's CitizenColonyHandler: the colony of the entity's data, else the one it stands in.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;

import org.jetbrains.annotations.Nullable;

public class CitizenColonyHandler implements ICitizenColonyHandler {
    private final AbstractEntityCitizen citizen;

    public CitizenColonyHandler(AbstractEntityCitizen citizen) {
        this.citizen = citizen;
    }

    @Override
    @Nullable
    public IColony getColony() {
        return citizen.getCitizenData() == null ? null : citizen.getCitizenData().getColony();
    }

    @Override
    @Nullable
    public IColony getColonyOrRegister() {
        final IColony colony = getColony();
        if (colony != null || citizen.level() == null) {
            return colony;
        }
        return IColonyManager.getInstance().getColonyByPosFromWorld(citizen.level(), citizen.blockPosition());
    }
}
