// Stand-in for the colony mod's AbstractPathJob: an A* search over the level's blocks from a start position.
// The entity steps to the four neighbouring columns (one block up, level, or down a drop of up to 4 blocks),
// climbs climbable blocks straight up or down and swims in water; each step costs computeCost, the search is
// led by computeHeuristic and, when the job's destination is not reached, ends at the visited node with the
// lowest end node score.
package com.minecolonies.core.entity.pathfinding.pathjobs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import com.minecolonies.api.items.ModTags;
import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.PathPointExtended;
import com.minecolonies.core.entity.pathfinding.PathingOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractPathJob {
    /** The most nodes one search expands. */
    private static final int MAX_NODES = 5000;
    /** The deepest drop one step takes. */
    private static final int MAX_DROP = 4;
    /** No height to stand at. */
    private static final int NONE = Integer.MIN_VALUE;

    private final Level actualWorld;
    private PathingOptions pathingOptions = new PathingOptions();
    protected final BlockPos start;
    /** How far (in blocks along x or z) from the start the search goes. */
    protected final int maxRange;
    @Nullable
    protected final Mob entity;

    protected AbstractPathJob(Level world, BlockPos start, int range, @Nullable Mob entity) {
        this.actualWorld = world;
        this.start = start.immutable();
        this.maxRange = range;
        this.entity = entity;
    }

    public PathingOptions getPathingOptions() {
        return pathingOptions;
    }

    /** Searches the path; it reaches the destination when the search found it. */
    public Path search() {
        final PriorityQueue<MNode> open = new PriorityQueue<>(Comparator.comparingDouble(MNode::getScore));
        final Map<BlockPos, MNode> nodes = new HashMap<>();
        final MNode startNode = createNode(null, start, 0.0);
        nodes.put(start, startNode);
        open.add(startNode);
        MNode best = startNode;
        double bestScore = getEndNodeScore(startNode);
        boolean reached = false;
        for (int expanded = 0; !open.isEmpty() && expanded < MAX_NODES; expanded++) {
            final MNode node = open.poll();
            if (node.isClosed() || nodes.get(new BlockPos(node.x, node.y, node.z)) != node) {
                continue;
            }
            node.setClosed();
            if (isAtDestination(node)) {
                best = node;
                reached = true;
                break;
            }
            final double score = getEndNodeScore(node);
            if (score < bestScore) {
                best = node;
                bestScore = score;
            }
            for (final Direction direction : Direction.Plane.HORIZONTAL) {
                step(node, direction.getStepX(), 0, direction.getStepZ(), open, nodes);
            }
            if (node.isLadder()) {
                step(node, 0, 1, 0, open, nodes);
                step(node, 0, -1, 0, open, nodes);
            }
        }
        return finalizePath(best, reached);
    }

    /** The cost of one step from the parent onto the block state at x, y, z. */
    public double computeCost(MNode parent, int dX, int dY, int dZ, boolean isSwimming, boolean onPath, boolean isDiving,
            boolean onRails, boolean railsExit, boolean swimStart, boolean ladder, BlockState state, BlockState below,
            int x, int y, int z) {
        double cost = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
        if (dY > 0) {
            cost += pathingOptions.jumpCost;
        } else if (dY < 0) {
            cost += pathingOptions.dropCost * -dY;
        }
        if (isSwimming) {
            cost *= pathingOptions.swimCost;
        }
        if (onPath) {
            cost *= pathingOptions.onPathCost;
        }
        if (onRails) {
            cost *= pathingOptions.onRailCost;
        }
        return cost + actualWorld.random.nextDouble() * pathingOptions.randomnessFactor;
    }

    /** The estimated remaining cost from x, y, z. */
    public abstract double computeHeuristic(int x, int y, int z);

    /** How good the node is as the end of a path that does not reach the destination; lower is better. */
    public abstract double getEndNodeScore(MNode node);

    protected abstract boolean isAtDestination(MNode node);

    /** Steps from the parent to the column beside it (dX, dZ) or, on a climbable block, straight up or down (dY). */
    private void step(MNode parent, int dX, int dY, int dZ, PriorityQueue<MNode> open, Map<BlockPos, MNode> nodes) {
        final int x = parent.x + dX;
        final int z = parent.z + dZ;
        final int y = dY == 0 ? standingHeight(x, parent.y, z) : parent.y + dY;
        if (y == NONE || Math.max(Math.abs(x - start.getX()), Math.abs(z - start.getZ())) > maxRange
                || dY != 0 && !(isPassable(x, y, z) && isPassable(x, y + 1, z))) {
            return;
        }
        final BlockPos pos = new BlockPos(x, y, z);
        final BlockState state = actualWorld.getBlockState(pos);
        final BlockState below = actualWorld.getBlockState(pos.below());
        final boolean swimming = isWater(state);
        final boolean onRails = state.getBlock() instanceof BaseRailBlock;
        final double cost = parent.getCost() + computeCost(parent, dX, y - parent.y, dZ, swimming, below.is(ModTags.pathingBlocks),
                swimming && isWater(actualWorld.getBlockState(pos.above())), onRails, parent.isOnRails() && !onRails,
                swimming && !parent.isSwimming(), state.is(BlockTags.CLIMBABLE), state, below, x, y, z);
        final MNode known = nodes.get(pos);
        if (known != null && (known.isClosed() || known.getCost() <= cost)) {
            return;
        }
        final MNode node = createNode(parent, pos, cost);
        nodes.put(pos, node);
        open.add(node);
    }

    private MNode createNode(@Nullable MNode parent, BlockPos pos, double cost) {
        final BlockState state = actualWorld.getBlockState(pos);
        final MNode node = new MNode(parent, pos.getX(), pos.getY(), pos.getZ(), cost, computeHeuristic(pos.getX(), pos.getY(), pos.getZ()));
        node.setLadder(state.is(BlockTags.CLIMBABLE));
        node.setSwimming(isWater(state));
        node.setOnRails(state.getBlock() instanceof BaseRailBlock);
        return node;
    }

    /**
     * The height the entity stands at in column x, z when it steps there from height y: the same height, one block
     * up over an obstacle, or down onto the first floor of a drop; NONE when there is none.
     */
    private int standingHeight(int x, int y, int z) {
        if (!isPassable(x, y, z)) {
            return isPassable(x, y + 1, z) && isPassable(x, y + 2, z) ? y + 1 : NONE;
        }
        if (!isPassable(x, y + 1, z)) {
            return NONE;
        }
        for (int depth = 0; depth <= MAX_DROP; depth++) {
            final BlockPos feet = new BlockPos(x, y - depth, z);
            final BlockState state = actualWorld.getBlockState(feet);
            if (actualWorld.getBlockState(feet.below()).blocksMotion() || isWater(state) || state.is(BlockTags.CLIMBABLE)) {
                return feet.getY();
            }
        }
        return NONE;
    }

    private boolean isPassable(int x, int y, int z) {
        final BlockState state = actualWorld.getBlockState(new BlockPos(x, y, z));
        return !state.blocksMotion() && !state.getFluidState().is(FluidTags.LAVA);
    }

    private static boolean isWater(BlockState state) {
        return state.getFluidState().is(FluidTags.WATER);
    }

    /** The path from the start to the end node, its points telling about ladders and rails. */
    private Path finalizePath(MNode end, boolean reached) {
        final List<MNode> chain = new ArrayList<>();
        for (MNode node = end; node != null; node = node.parent) {
            chain.add(0, node);
        }
        final List<Node> points = new ArrayList<>();
        for (int i = 0; i < chain.size(); i++) {
            final MNode node = chain.get(i);
            final MNode next = i + 1 < chain.size() ? chain.get(i + 1) : null;
            final PathPointExtended point = new PathPointExtended(node.x, node.y, node.z);
            if (node.isLadder()) {
                final BlockState state = actualWorld.getBlockState(new BlockPos(node.x, node.y, node.z));
                point.setOnLadder(true);
                point.setLadderFacing(next != null && next.y < node.y ? Direction.DOWN
                        : state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.UP);
            }
            point.setOnRails(node.isOnRails());
            point.setRailsExit(node.isOnRails() && next != null && !next.isOnRails());
            points.add(point);
        }
        return new Path(points, new BlockPos(end.x, end.y, end.z), reached);
    }
}
