// Stand-in for NeoForge's IItemHandler: numbered item slots that stacks can be put into and taken from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts the stack into the slot; answers what did not fit. Changes nothing when simulating. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount items from the slot; answers what was taken. Changes nothing when simulating. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
