// Stand-in for the colony mod's TileEntityColonyBuilding: the block entity of a hut.
package com.minecolonies.core.tileentities;

import com.minecolonies.api.tileentities.AbstractTileEntityColonyBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityColonyBuilding extends AbstractTileEntityColonyBuilding {
    public TileEntityColonyBuilding(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
