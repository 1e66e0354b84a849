// Stand-in for the colony mod's AbstractRequest: a request's token, requester, requestable and deliveries.
package com.minecolonies.core.colony.requestsystem.requests;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractRequest<R extends IRequestable> implements IRequest<R> {
    private final IRequester requester;
    private final IToken<?> token;
    private final R requested;
    private final List<ItemStack> deliveries = new ArrayList<>();

    protected AbstractRequest(IRequester requester, IToken<?> token, R requested) {
        this.requester = requester;
        this.token = token;
        this.requested = requested;
    }

    @Override
    public IToken<?> getId() {
        return token;
    }

    @Override
    public R getRequest() {
        return requested;
    }

    @Override
    public IRequester getRequester() {
        return requester;
    }

    @Override
    public void addDelivery(ItemStack stack) {
        deliveries.add(stack);
    }

    @Override
    public List<ItemStack> getDeliveries() {
        return deliveries;
    }

    /** What kind of thing is requested. */
    @Override
    public Component getShortDisplayString() {
        return Component.literal(requested.getClass().getSimpleName());
    }
}
