// Stand-in for the colony mod's IRaiderManager: whether a raid is going on.
package com.minecolonies.api.colony.managers.interfaces;

public interface IRaiderManager {
    boolean isRaided();

    void setRaided(boolean raided);
}
