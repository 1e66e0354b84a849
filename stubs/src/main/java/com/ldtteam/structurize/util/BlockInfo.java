// Stand-in for the structure library's BlockInfo: the block state a blueprint holds at a position.
package com.ldtteam.structurize.util;

import net.minecraft.world.level.block.state.BlockState;

public class BlockInfo {
    private final BlockState state;

    public BlockInfo(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }
}
