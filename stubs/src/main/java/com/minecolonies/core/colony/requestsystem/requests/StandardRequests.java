// Stand-in for the colony mod's StandardRequests: the kinds of requests.
package com.minecolonies.core.colony.requestsystem.requests;

import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.PublicCrafting;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Pickup;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import net.minecraft.network.chat.Component;

public final class StandardRequests {
    private StandardRequests() {
    }

    /** A courier carries a stack from its start to its target. */
    public static class DeliveryRequest extends AbstractRequest<Delivery> {
        public DeliveryRequest(IRequester requester, IToken<?> token, Delivery requested) {
            super(requester, token, requested);
        }
    }

    /** A courier fetches what the requester's building holds. */
    public static class PickupRequest extends AbstractRequest<Pickup> {
        public PickupRequest(IRequester requester, IToken<?> token, Pickup requested) {
            super(requester, token, requested);
        }
    }

    /** A crafter crafts what the requester asked for. */
    public static class PublicCraftingRequest extends AbstractRequest<PublicCrafting> {
        public PublicCraftingRequest(IRequester requester, IToken<?> token, PublicCrafting requested) {
            super(requester, token, requested);
        }
    }

    /** A worker asks for items it lacks. */
    public static class ItemStackRequest extends AbstractRequest<Stack> {
        public ItemStackRequest(IRequester requester, IToken<?> token, Stack requested) {
            super(requester, token, requested);
        }

        /** The count and name of the stack, e.g. "8 Book". */
        @Override
        public Component getShortDisplayString() {
            return Component.literal(getRequest().getStack().getCount() + " ").append(getRequest().getStack().getHoverName());
        }
    }
}
