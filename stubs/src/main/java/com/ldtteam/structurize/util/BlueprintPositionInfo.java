// Stand-in for the structure library's BlueprintPositionInfo: what a blueprint holds at one position.
package com.ldtteam.structurize.util;

public class BlueprintPositionInfo {
    private final BlockInfo blockInfo;

    public BlueprintPositionInfo(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
    }

    public BlockInfo getBlockInfo() {
        return blockInfo;
    }
}
