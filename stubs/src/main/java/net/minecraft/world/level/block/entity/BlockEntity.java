// Stand-in for Minecraft's BlockEntity: data attached to a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private BlockState blockState;
    @Nullable
    protected Level level;
    private boolean changed;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Only sets the flag isChanged reads; Minecraft's setChanged marks the level's chunk as
     * needing a save.
     */
    public void setChanged() {
        this.changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
