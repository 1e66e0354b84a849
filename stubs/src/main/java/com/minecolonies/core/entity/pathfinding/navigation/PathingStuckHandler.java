// Stand-in for the colony mod's PathingStuckHandler: while a navigator follows a path, each check adds to a global
// timeout; past its limit the entity counts as stuck, its stuck level rises and the stuck action moves it onto its
// destination. Without a walk both counters are reset.
package com.minecolonies.core.entity.pathfinding.navigation;

import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

public class PathingStuckHandler<NAV extends PathNavigation & IMinecoloniesNavigator> {
    /** Added to the global timeout by each check during a walk. */
    private static final int TIMEOUT_INCREMENT = 10;
    /** The global timeout past which the entity is stuck. */
    private static final int MAX_GLOBAL_TIMEOUT = 400;

    private int globalTimeout = 0;
    private int stuckLevel = 0;

    public void checkStuck(NAV navigator) {
        if (navigator.isDone() || navigator.getOurEntity() == null) {
            globalTimeout = 0;
            stuckLevel = 0;
            return;
        }
        globalTimeout += TIMEOUT_INCREMENT;
        if (globalTimeout > MAX_GLOBAL_TIMEOUT) {
            stuckLevel++;
            globalTimeout = 0;
            completeStuckAction(navigator);
        }
    }

    /** Teleports the entity onto its destination and ends the walk. */
    private void completeStuckAction(NAV navigator) {
        final BlockPos destination = navigator.getSafeDestination();
        if (destination != null) {
            navigator.getOurEntity().teleportTo(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5);
        }
        navigator.stop();
    }
}
