// Stand-in for the structure library's Blueprint: a box of block states (air where none was set), addressed
// by positions relative to its low corner.
package com.ldtteam.structurize.blueprints.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Blueprint {
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final Map<BlockPos, BlockState> states = new HashMap<>();

    public Blueprint(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public int getSizeZ() {
        return sizeZ;
    }

    public Blueprint setBlockState(BlockPos local, BlockState state) {
        states.put(local.immutable(), state);
        return this;
    }

    public BlockState getBlockState(BlockPos local) {
        return states.getOrDefault(local, Blocks.AIR.defaultBlockState());
    }
}
