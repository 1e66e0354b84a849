// Stand-in for the colony mod's Delivery: carry a stack from a start location to a target location.
package com.minecolonies.api.colony.requestsystem.requestable.deliveryman;

import com.minecolonies.api.colony.requestsystem.location.ILocation;

import net.minecraft.world.item.ItemStack;

public class Delivery implements IDeliverymanRequestable {
    private final ILocation start;
    private final ILocation target;
    private final ItemStack stack;
    private final int priority;

    public Delivery(ILocation start, ILocation target, ItemStack stack, int priority) {
        this.start = start;
        this.target = target;
        this.stack = stack;
        this.priority = priority;
    }

    public ILocation getStart() {
        return start;
    }

    public ILocation getTarget() {
        return target;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
