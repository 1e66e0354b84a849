// Stand-in for Minecraft's Path: a list of nodes toward a target and the index of the next node to reach.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = new ArrayList<>(nodes);
        this.target = target;
        this.reached = reached;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public int getNextNodeIndex() {
        return nextNodeIndex;
    }

    public void setNextNodeIndex(int index) {
        this.nextNodeIndex = index;
    }

    public void advance() {
        nextNodeIndex++;
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public Node getEndNode() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public BlockPos getTarget() {
        return target;
    }

    /** Whether the path ends at its target rather than as close as the search came. */
    public boolean canReach() {
        return reached;
    }
}
