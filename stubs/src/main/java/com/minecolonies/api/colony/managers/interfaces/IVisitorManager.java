// Stand-in for the colony mod's IVisitorManager: the colony's visitors by id.
package com.minecolonies.api.colony.managers.interfaces;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;

import org.jetbrains.annotations.Nullable;

public interface IVisitorManager {
    void addCivilian(ICitizenData data);

    @Nullable
    ICitizenData getCivilian(int id);

    void removeCivilian(ICitizenData data);

    List<ICitizenData> getVisitors();
}
