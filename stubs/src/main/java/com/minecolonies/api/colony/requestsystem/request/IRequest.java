// Stand-in for the colony mod's IRequest: a token, a requester, what is requested and what was delivered.
package com.minecolonies.api.colony.requestsystem.request;

import java.util.List;

import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRequest<R extends IRequestable> {
    IToken<?> getId();

    R getRequest();

    IRequester getRequester();

    /** Records a stack delivered toward the request. */
    void addDelivery(ItemStack stack);

    List<ItemStack> getDeliveries();

    /** A short text of what is requested. */
    Component getShortDisplayString();
}
