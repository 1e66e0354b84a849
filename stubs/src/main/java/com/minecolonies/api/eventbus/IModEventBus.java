// Stand-in for the colony mod's IModEventBus: the colony mod's own event bus; listeners get the events of their
// type in the order they subscribed.
package com.minecolonies.api.eventbus;

import java.util.function.Consumer;

public interface IModEventBus {
    <T extends IModEvent> void subscribe(Class<T> type, Consumer<T> listener);

    void post(IModEvent event);
}
