// Stand-in for the colony mod's MinecoloniesCropBlock: a colony crop made for one farmland. Like a vanilla crop
// it only stands on vanilla farmland, and a shape update breaks it wherever it cannot stand.
package com.minecolonies.core.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;

public class MinecoloniesCropBlock extends BushBlock {
    /** The farmland this crop is made for. */
    private final Block preferredFarmland;

    public MinecoloniesCropBlock(Block preferredFarmland) {
        this.preferredFarmland = preferredFarmland;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).getBlock() instanceof FarmBlock;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
