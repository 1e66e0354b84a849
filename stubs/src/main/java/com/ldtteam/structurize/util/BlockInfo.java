// Stand-in for the structure library's BlockInfo: the block state a blueprint holds at a position.
package com.ldtteam.structurize.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInfo {
    private final BlockPos pos;
    private final BlockState state;

    public BlockInfo(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }
}
