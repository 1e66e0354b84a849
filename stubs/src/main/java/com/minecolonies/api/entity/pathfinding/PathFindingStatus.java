// Stand-in for the colony mod's PathFindingStatus: where a path request stands.
package com.minecolonies.api.entity.pathfinding;

public enum PathFindingStatus {
    IN_PROGRESS_COMPUTING,
    IN_PROGRESS_FOLLOWING,
    COMPLETE,
    CANCELLED
}
