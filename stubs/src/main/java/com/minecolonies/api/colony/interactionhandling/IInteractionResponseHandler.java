// Stand-in for the colony mod's IInteractionResponseHandler: an inquiry a citizen puts to the players.
package com.minecolonies.api.colony.interactionhandling;

import net.minecraft.network.chat.Component;

public interface IInteractionResponseHandler {
    Component getInquiry();

    ChatPriority getPriority();
}
