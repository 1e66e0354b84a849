// Stand-in for the colony mod's StandardInteraction: an inquiry with a priority and no special answers.
package com.minecolonies.core.colony.interactionhandling;

import com.minecolonies.api.colony.interactionhandling.ChatPriority;
import com.minecolonies.api.colony.interactionhandling.IInteractionResponseHandler;

import net.minecraft.network.chat.Component;

public class StandardInteraction implements IInteractionResponseHandler {
    private final Component inquiry;
    private final ChatPriority priority;

    public StandardInteraction(Component inquiry, ChatPriority priority) {
        this.inquiry = inquiry;
        this.priority = priority;
    }

    @Override
    public Component getInquiry() {
        return inquiry;
    }

    @Override
    public ChatPriority getPriority() {
        return priority;
    }
}
