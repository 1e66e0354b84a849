// Stand-in for Minecraft's BlockGetter: read access to blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only these three; Minecraft's adds ray clipping and more.
 */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);
}
