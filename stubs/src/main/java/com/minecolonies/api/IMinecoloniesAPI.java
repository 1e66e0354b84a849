// Stand-in for the colony mod's IMinecoloniesAPI: the colony mod's entry point; here only its event bus.
package com.minecolonies.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.minecolonies.api.eventbus.IModEvent;
import com.minecolonies.api.eventbus.IModEventBus;

public interface IMinecoloniesAPI {
    static IMinecoloniesAPI getInstance() {
        return Holder.INSTANCE;
    }

    IModEventBus getEventBus();

    /** The one API instance, with a plain list-backed event bus. */
    final class Holder {
        private static final IModEventBus BUS = new IModEventBus() {
            private final List<Consumer<IModEvent>> listeners = new ArrayList<>();

            @Override
            public <T extends IModEvent> void subscribe(Class<T> type, Consumer<T> listener) {
                listeners.add(event -> {
                    if (type.isInstance(event)) {
                        listener.accept(type.cast(event));
                    }
                });
            }

            @Override
            public void post(IModEvent event) {
                for (final Consumer<IModEvent> listener : List.copyOf(listeners)) {
                    listener.accept(event);
                }
            }
        };
        private static final IMinecoloniesAPI INSTANCE = () -> BUS;

        private Holder() {
        }
    }
}
