// Stand-in for the colony mod's Tree: a tree a forester found, from one of its logs. findLogs collects the
// connected logs of that kind (wood blocks), the highest (top log) and the lowest (the tree's location), then
// takes the logs at the location's height as the stumps where saplings are replanted. The sapling is the one
// of the log's kind.
package com.minecolonies.core.entity.ai.workers.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.IColony;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Tree {
    /** The most logs one tree has. */
    public static final int MAX_LOGS = 256;
    private static final Map<Block, ItemStack> SAPLINGS = Map.of(
            Blocks.OAK_LOG, new ItemStack(Items.OAK_SAPLING),
            Blocks.MANGROVE_LOG, new ItemStack(Items.MANGROVE_PROPAGULE));

    private final Block log;
    private LinkedList<BlockPos> woodBlocks = new LinkedList<>();
    private ArrayList<BlockPos> stumpLocations = new ArrayList<>();
    private ItemStack sapling;
    private BlockPos topLog;
    private BlockPos location;

    public Tree(Level world, BlockPos logPos, IColony colony) {
        this.log = world.getBlockState(logPos).getBlock();
        this.sapling = SAPLINGS.getOrDefault(log, ItemStack.EMPTY).copy();
        this.location = logPos.immutable();
        this.topLog = location;
        findLogs(world, colony);
    }

    /** Collects the connected logs, the top log and the location, then the stumps at the location's height. */
    public void findLogs(Level world, IColony colony) {
        woodBlocks.clear();
        final Deque<BlockPos> open = new ArrayDeque<>(List.of(location));
        while (!open.isEmpty() && woodBlocks.size() < MAX_LOGS) {
            final BlockPos pos = open.poll();
            if (woodBlocks.contains(pos) || !world.getBlockState(pos).is(log)) {
                continue;
            }
            woodBlocks.add(pos);
            if (pos.getY() > topLog.getY()) {
                topLog = pos;
            }
            if (pos.getY() < location.getY()) {
                location = pos;
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        open.add(pos.offset(dx, dy, dz));
                    }
                }
            }
        }
        fillTreeStumps(location.getY());
    }

    /** The logs at the height become the stumps. */
    private void fillTreeStumps(int yLevel) {
        stumpLocations.clear();
        for (final BlockPos pos : woodBlocks) {
            if (pos.getY() == yLevel) {
                stumpLocations.add(pos);
            }
        }
    }

    public BlockPos getLocation() {
        return location;
    }

    public ItemStack getSapling() {
        return sapling;
    }

    public List<BlockPos> getStumpLocations() {
        return stumpLocations;
    }

    public void removeStump(BlockPos pos) {
        stumpLocations.remove(pos);
    }
}
