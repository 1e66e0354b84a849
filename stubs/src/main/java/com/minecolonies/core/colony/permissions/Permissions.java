// Stand-in for the colony mod's Permissions: ranks by player name; owners and officers may do everything,
// friends may access huts, neutral players nothing, until changed.
package com.minecolonies.core.colony.permissions;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;

import net.minecraft.world.entity.player.Player;

public class Permissions implements IPermissions {
    /**
     * This stub keys ranks by the player's scoreboard name, unlike the colony mod, which keys them
     * by UUID, so a renamed player falls back to neutral here.
     */
    private final Map<String, Rank> players = new HashMap<>();
    private final Map<Rank, Set<Action>> allowed = new EnumMap<>(Rank.class);

    public Permissions() {
        allowed.put(Rank.OWNER, EnumSet.allOf(Action.class));
        allowed.put(Rank.OFFICER, EnumSet.allOf(Action.class));
        allowed.put(Rank.FRIEND, EnumSet.of(Action.ACCESS_HUTS));
        allowed.put(Rank.NEUTRAL, EnumSet.noneOf(Action.class));
    }

    @Override
    public boolean hasPermission(Player player, Action action) {
        return allowed.get(getRank(player)).contains(action);
    }

    @Override
    public Rank getRank(Player player) {
        return players.getOrDefault(player.getScoreboardName(), Rank.NEUTRAL);
    }

    @Override
    public void setPlayerRank(Player player, Rank rank) {
        players.put(player.getScoreboardName(), rank);
    }

    @Override
    public void setPermission(Rank rank, Action action, boolean permitted) {
        if (permitted) {
            allowed.get(rank).add(action);
        } else {
            allowed.get(rank).remove(action);
        }
    }
}
