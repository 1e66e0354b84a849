// Stand-in for the colony mod's InventoryCitizen: a citizen's 27 slots and which slot each hand holds.
package com.minecolonies.api.inventory;

import com.minecolonies.api.colony.ICitizenData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class InventoryCitizen extends ItemStackHandler {
    public static final int DEFAULT_SIZE = 27;

    @Nullable
    private final ICitizenData citizen;
    private int mainHandSlot = -1;
    private int offHandSlot = -1;

    public InventoryCitizen(@Nullable ICitizenData citizen) {
        super(DEFAULT_SIZE);
        this.citizen = citizen;
    }

    /** Whether some slot is empty. */
    public boolean hasSpace() {
        for (int slot = 0; slot < getSlots(); slot++) {
            if (getStackInSlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFull() {
        return !hasSpace();
    }

    public boolean isEmpty() {
        for (int slot = 0; slot < getSlots(); slot++) {
            if (!getStackInSlot(slot).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Makes the hand hold the stack in the slot (-1: nothing). */
    public void setHeldItem(InteractionHand hand, int slot) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHandSlot = slot;
        } else {
            offHandSlot = slot;
        }
    }

    public int getHeldItemSlot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHandSlot : offHandSlot;
    }

    public ItemStack getHeldItem(InteractionHand hand) {
        final int slot = getHeldItemSlot(hand);
        return slot < 0 || slot >= getSlots() ? ItemStack.EMPTY : getStackInSlot(slot);
    }

    @Override
    protected void onContentsChanged(int slot) {
        if (citizen != null) {
            citizen.markDirty(0);
        }
    }
}
