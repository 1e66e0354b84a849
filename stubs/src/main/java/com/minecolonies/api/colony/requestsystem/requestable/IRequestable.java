// Stand-in for the colony mod's IRequestable: what a request asks for.
package com.minecolonies.api.colony.requestsystem.requestable;

public interface IRequestable {
}
