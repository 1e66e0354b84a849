// Stand-in for Minecraft's CommandSourceStack: who runs a command and at which permission level (2 and up are
// operators); replies go to the player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player != null) {
            player.sendSystemMessage(message.get());
        }
    }

    public void sendFailure(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        }
    }
}
