// Stand-in for the colony mod's ILocation: a position in a dimension.
package com.minecolonies.api.colony.requestsystem.location;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface ILocation {
    BlockPos getInDimensionLocation();

    ResourceKey<Level> getDimension();
}
