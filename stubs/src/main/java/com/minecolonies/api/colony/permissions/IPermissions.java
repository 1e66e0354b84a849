// Stand-in for the colony mod's IPermissions: players' ranks in a colony and what each rank may do.
package com.minecolonies.api.colony.permissions;

import net.minecraft.world.entity.player.Player;

public interface IPermissions {
    boolean hasPermission(Player player, Action action);

    /** The player's rank; NEUTRAL for players the colony does not know. */
    Rank getRank(Player player);

    void setPlayerRank(Player player, Rank rank);

    void setPermission(Rank rank, Action action, boolean allowed);
}
