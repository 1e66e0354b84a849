// Stand-in for NeoForge's CombinedInvWrapper: several item handlers seen as one, slots numbered in order.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * NeoForge's CombinedInvWrapper accepts only IItemHandlerModifiable handlers and counts their
 * slots once, in its constructor. This stub accepts any handler, skips setStackInSlot for a
 * handler that cannot be set, and recounts the slots on every call.
 */
public class CombinedInvWrapper implements IItemHandlerModifiable {
    protected final IItemHandler[] itemHandler;

    public CombinedInvWrapper(IItemHandler... itemHandler) {
        this.itemHandler = itemHandler;
    }

    /** The index of the handler that holds the combined slot, or -1 past the end. */
    protected int getIndexForSlot(int slot) {
        int first = 0;
        for (int i = 0; i < itemHandler.length; i++) {
            if (slot < first + itemHandler[i].getSlots()) {
                return slot < first ? -1 : i;
            }
            first += itemHandler[i].getSlots();
        }
        return -1;
    }

    protected int getSlotFromIndex(int slot, int index) {
        int first = 0;
        for (int i = 0; i < index; i++) {
            first += itemHandler[i].getSlots();
        }
        return slot - first;
    }

    @Override
    public int getSlots() {
        int slots = 0;
        for (final IItemHandler handler : itemHandler) {
            slots += handler.getSlots();
        }
        return slots;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        final int index = getIndexForSlot(slot);
        return index < 0 ? ItemStack.EMPTY : itemHandler[index].getStackInSlot(getSlotFromIndex(slot, index));
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        final int index = getIndexForSlot(slot);
        if (index >= 0 && itemHandler[index] instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(getSlotFromIndex(slot, index), stack);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        final int index = getIndexForSlot(slot);
        return index < 0 ? stack : itemHandler[index].insertItem(getSlotFromIndex(slot, index), stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        final int index = getIndexForSlot(slot);
        return index < 0 ? ItemStack.EMPTY : itemHandler[index].extractItem(getSlotFromIndex(slot, index), amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        final int index = getIndexForSlot(slot);
        return index < 0 ? 0 : itemHandler[index].getSlotLimit(getSlotFromIndex(slot, index));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        final int index = getIndexForSlot(slot);
        return index >= 0 && itemHandler[index].isItemValid(getSlotFromIndex(slot, index), stack);
    }
}
