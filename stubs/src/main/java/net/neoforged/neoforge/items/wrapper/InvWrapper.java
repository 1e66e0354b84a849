// Stand-in for NeoForge's InvWrapper: a vanilla Container seen as an item handler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    public Container getInv() {
        return inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.setItem(slot, stack);
        inv.setChanged();
    }

    @Override
    public int getSlotLimit(int slot) {
        // This stub always gives 64, whereas NeoForge uses the container's getMaxStackSize().
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Always true here, whereas NeoForge asks the container's canPlaceItem.
        return true;
    }
}
