// Stand-in for the colony mod's Pickup: fetch what the requester's building holds and bring it to the warehouse.
package com.minecolonies.api.colony.requestsystem.requestable.deliveryman;

public class Pickup implements IDeliverymanRequestable {
    private final int priority;

    public Pickup(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
