// Stand-in for the colony mod's Stack requestable: a request for an item stack, as many as the stack holds.
package com.minecolonies.api.colony.requestsystem.requestable;

import net.minecraft.world.item.ItemStack;

public class Stack implements IRequestable {
    private final ItemStack stack;

    public Stack(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }
}
