// Stand-in for the colony mod's ChatPriority: how urgently a citizen's inquiry needs an answer.
package com.minecolonies.api.colony.interactionhandling;

public enum ChatPriority {
    CHITCHAT,
    IMPORTANT,
    BLOCKING
}
