// Stand-in for the colony mod's ICitizenDiseaseHandler: a citizen's disease and injuries.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.core.datalistener.model.Disease;

import org.jetbrains.annotations.Nullable;

public interface ICitizenDiseaseHandler {
    boolean isSick();

    /** Whether the citizen's entity is below half health. */
    boolean isHurt();

    @Nullable
    Disease getDisease();

    void setDisease(@Nullable Disease disease);

    /** Removes the disease. */
    void cure();
}
