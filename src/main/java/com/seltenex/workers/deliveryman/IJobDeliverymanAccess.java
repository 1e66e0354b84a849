/*
 * Exposes a courier job's task queue as a mutable list, along with the job's test for whether two
 * deliveries share source and destination.
 */
package com.seltenex.workers.deliveryman;

import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import java.util.LinkedList;

public interface IJobDeliverymanAccess
{
    LinkedList<IToken<?>> selteNex$getMutableTaskQueue();

    boolean selteNex$haveTasksSameSourceAndDest(Delivery existingDelivery, Delivery candidateDelivery);
}
