// Stand-in for the colony mod's MNode: a node of a path search with its parent, its cost from the start, the
// heuristic to the goal, and what the entity does there (climb a ladder, swim, ride rails).
package com.minecolonies.core.entity.pathfinding;

import org.jetbrains.annotations.Nullable;

public class MNode {
    public final int x;
    public final int y;
    public final int z;
    @Nullable
    public final MNode parent;
    private double cost;
    private double heuristic;
    private boolean closed;
    private boolean ladder;
    private boolean swimming;
    private boolean onRails;

    public MNode(@Nullable MNode parent, int x, int y, int z, double cost, double heuristic) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.z = z;
        this.cost = cost;
        this.heuristic = heuristic;
    }

    public double getCost() {
        return cost;
    }

    public double getHeuristic() {
        return heuristic;
    }

    /** Cost so far plus the heuristic: the search expands the lowest score first. */
    public double getScore() {
        return cost + heuristic;
    }

    /** A cheaper way to this node was found. */
    public void update(double cost) {
        this.cost = cost;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed() {
        this.closed = true;
    }

    public boolean isLadder() {
        return ladder;
    }

    public void setLadder(boolean ladder) {
        this.ladder = ladder;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isOnRails() {
        return onRails;
    }

    public void setOnRails(boolean onRails) {
        this.onRails = onRails;
    }
}
