// Stand-in for the structure library's BlueprintPositionInfo: what a blueprint holds at one position.
package com.ldtteam.structurize.util;

import net.minecraft.core.BlockPos;

public class BlueprintPositionInfo {
    private final BlockPos pos;
    private final BlockInfo blockInfo;

    public BlueprintPositionInfo(BlockPos pos, BlockInfo blockInfo) {
        this.pos = pos;
        this.blockInfo = blockInfo;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockInfo getBlockInfo() {
        return blockInfo;
    }
}
