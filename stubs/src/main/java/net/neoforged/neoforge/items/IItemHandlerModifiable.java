// Stand-in for NeoForge's IItemHandlerModifiable: an item handler whose slots can be set directly.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * NeoForge's own IItemHandlerModifiable declares only setStackInSlot; the insertItem and
 * extractItem defaults below exist only in this stub, whereas NeoForge's ItemStackHandler and
 * InvWrapper each implement their own.
 */
public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);

    /** Fills the slot up to its limit with a matching stack; the stack in the slot is grown in place. */
    @Override
    default ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !isItemValid(slot, stack)) {
            return stack;
        }
        final ItemStack existing = getStackInSlot(slot);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) {
            return stack;
        }
        final int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount();
        if (room <= 0) {
            return stack;
        }
        final int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            if (existing.isEmpty()) {
                setStackInSlot(slot, stack.copyWithCount(moved));
            } else {
                existing.grow(moved);
                setStackInSlot(slot, existing);
            }
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    default ItemStack extractItem(int slot, int amount, boolean simulate) {
        final ItemStack existing = getStackInSlot(slot);
        if (amount <= 0 || existing.isEmpty()) {
            return ItemStack.EMPTY;
        }
        final int taken = Math.min(amount, existing.getCount());
        if (simulate) {
            return existing.copyWithCount(taken);
        }
        final ItemStack result = existing.split(taken);
        setStackInSlot(slot, existing.isEmpty() ? ItemStack.EMPTY : existing);
        return result;
    }
}
