// Stand-in for the colony mod's permission Action.
package com.minecolonies.api.colony.permissions;

public enum Action {
    ACCESS_HUTS
}
