// Stand-in for the colony mod's CitizenDiseaseHandler: a citizen's disease, and whether its entity is hurt.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.core.datalistener.model.Disease;

import org.jetbrains.annotations.Nullable;

public class CitizenDiseaseHandler implements ICitizenDiseaseHandler {
    private final ICitizenData citizenData;
    @Nullable
    private Disease disease;

    public CitizenDiseaseHandler(ICitizenData citizenData) {
        this.citizenData = citizenData;
    }

    @Override
    public boolean isSick() {
        return disease != null;
    }

    @Override
    public boolean isHurt() {
        final AbstractEntityCitizen entity = citizenData.getEntity().orElse(null);
        return entity != null && entity.getHealth() < entity.getMaxHealth() / 2.0F;
    }

    @Override
    @Nullable
    public Disease getDisease() {
        return disease;
    }

    @Override
    public void setDisease(@Nullable Disease disease) {
        this.disease = disease;
    }

    @Override
    public void cure() {
        this.disease = null;
    }
}
