// Stand-in for the colony mod's raid manager: whether a raid is going on.
package com.minecolonies.core.colony.managers;

import com.minecolonies.api.colony.managers.interfaces.IRaiderManager;

public class RaidManager implements IRaiderManager {
    private boolean raided;

    @Override
    public boolean isRaided() {
        return raided;
    }

    @Override
    public void setRaided(boolean raided) {
        this.raided = raided;
    }
}
