// Stand-in for the colony mod's BuildingProgressStage: the passes a structure worker makes over a blueprint,
// in order.
package com.minecolonies.core.entity.ai.workers.util;

public enum BuildingProgressStage {
    /** Breaking what stands in the blueprint's box. */
    CLEAR,
    /** Placing the blueprint's blocks. */
    BUILD
}
