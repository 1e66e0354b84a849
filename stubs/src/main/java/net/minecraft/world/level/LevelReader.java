// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean isEmptyBlock(BlockPos pos);

    boolean canSeeSky(BlockPos pos);

    int getMinBuildHeight();

    int getHeight();

    int getRawBrightness(BlockPos pos, int skyDarken);
}
