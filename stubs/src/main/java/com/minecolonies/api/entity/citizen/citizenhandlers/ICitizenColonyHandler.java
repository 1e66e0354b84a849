// Stand-in for the colony mod's ICitizenColonyHandler: the colony of a citizen's entity.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.IColony;

import org.jetbrains.annotations.Nullable;

public interface ICitizenColonyHandler {
    @Nullable
    IColony getColony();

    /** The colony, found from the citizen's data or position when not yet known. */
    @Nullable
    IColony getColonyOrRegister();
}
