// Stand-in for the colony mod's StaticLocation: a fixed position in a dimension.
package com.minecolonies.core.colony.requestsystem.locations;

import com.minecolonies.api.colony.requestsystem.location.ILocation;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class StaticLocation implements ILocation {
    private final BlockPos location;
    private final ResourceKey<Level> dimension;

    public StaticLocation(BlockPos location, ResourceKey<Level> dimension) {
        this.location = location.immutable();
        this.dimension = dimension;
    }

    @Override
    public BlockPos getInDimensionLocation() {
        return location;
    }

    @Override
    public ResourceKey<Level> getDimension() {
        return dimension;
    }
}
