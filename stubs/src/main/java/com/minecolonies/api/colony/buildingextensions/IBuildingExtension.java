// Stand-in for the colony mod's IBuildingExtension: a piece of land outside a hut that the hut works, e.g. a field.
package com.minecolonies.api.colony.buildingextensions;

import net.minecraft.core.BlockPos;

public interface IBuildingExtension {
    /** The position of the extension's centre block. */
    BlockPos getPosition();
}
