// Stand-in for Minecraft's CommandSourceStack: who runs a command; replies go to the player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;

    public CommandSourceStack(@Nullable ServerPlayer player) {
        this.player = player;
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
