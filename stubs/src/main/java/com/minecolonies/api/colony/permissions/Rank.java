// Stand-in for the colony mod's Rank: a player's standing in a colony.
package com.minecolonies.api.colony.permissions;

public enum Rank {
    OWNER,
    OFFICER,
    FRIEND,
    NEUTRAL
}
