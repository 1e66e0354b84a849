// Stand-in for Minecraft's PlayerList: the players online, by UUID. A player logs in with placeNewPlayer; a respawn
// puts a new player with the same UUID and name in the old one's place (where the old one stood).
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public ServerPlayer respawn(ServerPlayer player) {
        final ServerPlayer respawned = new ServerPlayer(player.serverLevel(), player.getScoreboardName());
        respawned.setUUID(player.getUUID());
        respawned.setPos(player.getX(), player.getY(), player.getZ());
        player.discard();
        player.serverLevel().addFreshEntity(respawned);
        players.put(respawned.getUUID(), respawned);
        return respawned;
    }
}
