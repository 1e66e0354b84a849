// Stand-in for the colony mod's PathingOptions: the cost terms a path job adds or multiplies per step.
package com.minecolonies.core.entity.pathfinding;

public class PathingOptions {
    /** Added to a step one block up. */
    public double jumpCost = 2.0;
    /** Added per block of a step down. */
    public double dropCost = 1.0;
    /** Multiplies a step in water. */
    public double swimCost = 1.5;
    /** Multiplies a step onto a path block. */
    public double onPathCost = 0.5;
    /** Multiplies a step along rails. */
    public double onRailCost = 0.1;
    /** Up to this much is added at random to every step. */
    public double randomnessFactor = 0.1;
}
