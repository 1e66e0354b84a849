// Stand-in for the colony mod's IColonyPackageManager: the players the colony's updates go to.
package com.minecolonies.api.colony.managers.interfaces;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public interface IColonyPackageManager {
    /** The players in the colony's level that stand within its area. */
    Set<ServerPlayer> getCloseSubscribers();
}
