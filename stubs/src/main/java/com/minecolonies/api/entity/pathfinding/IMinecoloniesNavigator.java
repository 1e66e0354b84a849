// Stand-in for the colony mod's navigator interface: the entity a navigator moves and its current path request.
package com.minecolonies.api.entity.pathfinding;

import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public interface IMinecoloniesNavigator {
    Mob getOurEntity();

    /** The last destination the navigator was sent to, or null. */
    @Nullable
    BlockPos getSafeDestination();

    @Nullable
    PathResult<?> getPathResult();

    /** Paths anew to the current destination. */
    void recalc();
}
