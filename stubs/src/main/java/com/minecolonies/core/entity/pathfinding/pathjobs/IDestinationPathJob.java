// Stand-in for the colony mod's IDestinationPathJob: a path job that heads for one destination.
package com.minecolonies.core.entity.pathfinding.pathjobs;

import net.minecraft.core.BlockPos;

public interface IDestinationPathJob {
    BlockPos getDestination();
}
