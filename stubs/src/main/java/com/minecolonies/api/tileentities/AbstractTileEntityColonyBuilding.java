// Stand-in for the colony mod's hut block entity: the hut's own inventory, and the search through its
// building's containers.
package com.minecolonies.api.tileentities;

import java.util.function.Predicate;

import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractTileEntityColonyBuilding extends BlockEntity {
    public static final int INVENTORY_SIZE = 27;

    private final ItemStackHandler inventory = new ItemStackHandler(INVENTORY_SIZE);
    @Nullable
    private AbstractBuilding building;

    protected AbstractTileEntityColonyBuilding(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public BlockPos getPosition() {
        return getBlockPos();
    }

    @Nullable
    public AbstractBuilding getBuilding() {
        return building;
    }

    public void setBuilding(@Nullable AbstractBuilding building) {
        this.building = building;
    }

    /** The hut's own inventory. */
    public IItemHandler getInventory() {
        return inventory;
    }

    /** The hut's position when its own inventory holds a match, else the first container that does, else null. */
    @Nullable
    public BlockPos getPositionOfChestWithItemStack(Predicate<ItemStack> predicate) {
        if (InventoryUtils.hasItemInItemHandler(inventory, predicate)) {
            return getPosition();
        }
        if (building != null) {
            for (final BlockPos pos : building.getContainers()) {
                final IItemHandler handler = building.getItemHandlerAt(pos);
                if (handler != null && !pos.equals(getPosition()) && InventoryUtils.hasItemInItemHandler(handler, predicate)) {
                    return pos;
                }
            }
        }
        return null;
    }
}
