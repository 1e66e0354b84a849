// Stand-in for the colony mod's IModEvent: an event on the colony mod's own event bus.
package com.minecolonies.api.eventbus;

public interface IModEvent {
}
