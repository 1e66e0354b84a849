// Stand-in for Minecraft's ConcretePowderBlock: powder that turns into its concrete where it touches water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class ConcretePowderBlock extends FallingBlock {
    private final Block concrete;

    public ConcretePowderBlock(Block concrete) {
        this.concrete = concrete;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Powder hardens only on a neighbour update here, while Minecraft also hardens it when
        // placed or when it lands in water.
        return touchesLiquid(level, pos) ? concrete.defaultBlockState() : state;
    }

    /** Whether water stands at pos or beside it (below excepted). */
    private static boolean touchesLiquid(BlockGetter level, BlockPos pos) {
        if (level.getFluidState(pos).is(FluidTags.WATER)) {
            return true;
        }
        for (final Direction direction : Direction.values()) {
            if (direction != Direction.DOWN && level.getFluidState(pos.relative(direction)).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }
}
