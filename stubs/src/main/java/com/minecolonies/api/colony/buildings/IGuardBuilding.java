// Stand-in for the colony mod's IGuardBuilding: a guard hut, its retreat setting and its id (the hut position).
package com.minecolonies.api.colony.buildings;

import net.minecraft.core.BlockPos;

public interface IGuardBuilding extends IBuilding {
    /** Whether the hut's guards go home when their health runs low. */
    boolean shallRetrieveOnLowHealth();

    BlockPos getID();
}
