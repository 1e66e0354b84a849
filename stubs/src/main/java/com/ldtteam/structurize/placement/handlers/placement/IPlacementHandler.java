// Stand-in for the structure library's IPlacementHandler: how a blueprint block is placed.
package com.ldtteam.structurize.placement.handlers.placement;

import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlockInfo;

import net.minecraft.core.BlockPos;

public interface IPlacementHandler {
    /** Whether the level already holds, at worldPos, the state the blueprint wants there. */
    static boolean doesWorldStateMatchBlueprintState(BlockInfo info, BlockPos worldPos, IStructureHandler handler) {
        return info != null && handler.getWorld().getBlockState(worldPos).equals(info.getState());
    }
}
