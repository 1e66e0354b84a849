// Stand-in for the colony mod's PathPointExtended: a path node that also tells whether it is on a ladder (and
// which way the climb goes) or on rails, and whether the rails end there.
package com.minecolonies.core.entity.pathfinding;

import net.minecraft.core.Direction;
import net.minecraft.world.level.pathfinder.Node;

import org.jetbrains.annotations.Nullable;

public class PathPointExtended extends Node {
    private boolean onLadder;
    @Nullable
    private Direction ladderFacing;
    private boolean onRails;
    private boolean railsExit;

    public PathPointExtended(int x, int y, int z) {
        super(x, y, z);
    }

    public boolean isOnLadder() {
        return onLadder;
    }

    public void setOnLadder(boolean onLadder) {
        this.onLadder = onLadder;
    }

    /** The side the ladder is climbed from, DOWN when it is climbed down; null off ladders. */
    @Nullable
    public Direction getLadderFacing() {
        return ladderFacing;
    }

    public void setLadderFacing(@Nullable Direction ladderFacing) {
        this.ladderFacing = ladderFacing;
    }

    public boolean isOnRails() {
        return onRails;
    }

    public void setOnRails(boolean onRails) {
        this.onRails = onRails;
    }

    public boolean isRailsExit() {
        return railsExit;
    }

    public void setRailsExit(boolean railsExit) {
        this.railsExit = railsExit;
    }
}
