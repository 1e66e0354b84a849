// Stand-in for the colony mod's TileEntityGrave: a grave's block entity, with the buried citizen's data and the
// items buried with it.
package com.minecolonies.core.tileentities;

import com.minecolonies.api.colony.IGraveData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class TileEntityGrave extends BlockEntity {
    public static final int SIZE = 9;

    private final ItemStackHandler inventory = new ItemStackHandler(SIZE);
    @Nullable
    private IGraveData graveData;

    public TileEntityGrave(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Nullable
    public IGraveData getGraveData() {
        return graveData;
    }

    public void setGraveData(@Nullable IGraveData graveData) {
        this.graveData = graveData;
    }

    public IItemHandler getInventory() {
        return inventory;
    }
}
