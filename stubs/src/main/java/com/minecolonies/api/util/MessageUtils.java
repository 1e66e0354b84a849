// Stand-in for the colony mod's MessageUtils: builds a translated chat message and delivers it to players,
// or to the managers or all members of a colony who are in the colony's level.
package com.minecolonies.api.util;

import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.permissions.Rank;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public final class MessageUtils {
    private MessageUtils() {
    }

    public static MessageBuilder format(String key, Object... args) {
        return new MessageBuilder(Component.translatable(key, args));
    }

    public static MessageBuilder format(Component component) {
        return new MessageBuilder(component.copy());
    }

    /** How urgent a message is; urgent ones are coloured. */
    public enum MessagePriority {
        NORMAL(null),
        IMPORTANT(ChatFormatting.GOLD),
        DANGER(ChatFormatting.RED);

        private final ChatFormatting colour;

        MessagePriority(ChatFormatting colour) {
            this.colour = colour;
        }
    }

    public static final class MessageBuilder {
        private final MutableComponent message;
        private MessagePriority priority = MessagePriority.NORMAL;

        private MessageBuilder(MutableComponent message) {
            this.message = message;
        }

        public MessageBuilder withPriority(MessagePriority priority) {
            this.priority = priority;
            return this;
        }

        public Component create() {
            final MutableComponent text = message.copy();
            return priority.colour == null ? text : text.withStyle(priority.colour);
        }

        public void sendTo(Player... players) {
            for (final Player player : players) {
                player.sendSystemMessage(create());
            }
        }

        public ColonyTarget sendTo(IColony colony) {
            return new ColonyTarget(create(), colony);
        }
    }

    /** A message bound for some of a colony's players. */
    public static final class ColonyTarget {
        private final Component message;
        private final IColony colony;

        private ColonyTarget(Component message, IColony colony) {
            this.message = message;
            this.colony = colony;
        }

        /** To the owner and officers. */
        public void forManagers() {
            sendIf(rank -> rank == Rank.OWNER || rank == Rank.OFFICER);
        }

        /** To every player with a rank in the colony. */
        public void forAllPlayers() {
            sendIf(rank -> rank != Rank.NEUTRAL);
        }

        private void sendIf(Predicate<Rank> ranks) {
            final List<? extends Player> players = colony.getWorld().players();
            for (final Player player : players) {
                if (ranks.test(colony.getPermissions().getRank(player))) {
                    player.sendSystemMessage(message);
                }
            }
        }
    }
}
