// Stand-in for the colony mod's IDeliverymanRequestable: a job for a courier.
package com.minecolonies.api.colony.requestsystem.requestable.deliveryman;

import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;

public interface IDeliverymanRequestable extends IRequestable {
    int getPriority();
}
