// Stand-in for the colony mod's ItemStorage: an item with an amount; equal when the items are equal.
package com.minecolonies.api.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemStorage {
    private final ItemStack stack;
    private int amount;

    public ItemStorage(ItemStack stack) {
        this(stack, stack.getCount());
    }

    public ItemStorage(ItemStack stack, int amount) {
        this.stack = stack.copyWithCount(1);
        this.amount = amount;
    }

    public ItemStorage(Item item, int amount) {
        this(new ItemStack(item, 1), amount);
    }

    public ItemStorage(Item item) {
        this(item, 1);
    }

    public Item getItem() {
        return stack.getItem();
    }

    /** A stack of the item with the stored amount. */
    public ItemStack getItemStack() {
        return stack.copyWithCount(Math.max(1, amount));
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStorage storage && storage.getItem() == getItem();
    }

    @Override
    public int hashCode() {
        return getItem().hashCode();
    }

    @Override
    public String toString() {
        return amount + " " + getItem();
    }
}
