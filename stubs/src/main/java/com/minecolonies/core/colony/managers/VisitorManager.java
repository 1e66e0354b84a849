// Stand-in for the colony mod's visitor manager: visitors by id.
package com.minecolonies.core.colony.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.managers.interfaces.IVisitorManager;

import org.jetbrains.annotations.Nullable;

public class VisitorManager implements IVisitorManager {
    private final Map<Integer, ICitizenData> visitors = new LinkedHashMap<>();

    @Override
    public void addCivilian(ICitizenData data) {
        visitors.put(data.getId(), data);
    }

    @Override
    @Nullable
    public ICitizenData getCivilian(int id) {
        return visitors.get(id);
    }

    @Override
    public void removeCivilian(ICitizenData data) {
        visitors.remove(data.getId());
    }

    @Override
    public List<ICitizenData> getVisitors() {
        return new ArrayList<>(visitors.values());
    }
}
