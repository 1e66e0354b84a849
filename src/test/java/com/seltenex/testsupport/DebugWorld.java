package com.seltenex.testsupport;

import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import standin.loader.StandInLoader;

/**
 * A builder world (colony "Test" at 0,0,0 on a stone floor at y = -1) with its owner online, standing at 0.5, 0, 0.5
 * and looking south (+z); the debug overlay of the integrated client starts empty.
 */
public final class DebugWorld {
    public final BuilderWorld world = new BuilderWorld().floor(8);
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(world.level, "Dev");

    public DebugWorld() {
        ClientDebugCache.clear();
        NavigationStuckAndRescueHelper.clearTrackers();
        player.setPos(0.5, 0, 0.5);
        world.level.addFreshEntity(player);
        server.getPlayerList().placeNewPlayer(player);
        world.colony.getPermissions().setPlayerRank(player, Rank.OWNER);
    }

    public EntityCitizen citizen(int x, int z) {
        return world.citizen(new BlockPos(x, 0, z));
    }

    /** Runs the command line as the player, an operator; its result. */
    public int run(String command) {
        return runAs(2, command);
    }

    /** Runs the command line as the player at the permission level; its result. */
    public int runAs(int permissionLevel, String command) {
        try {
            return StandInLoader.current().dispatcher().execute(command, new CommandSourceStack(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The text of the player's last chat message. */
    public String last() {
        return player.getReceivedMessages().getLast().getString();
    }

    /** Server ticks: the level ticks, then the server tick event is posted. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.level.tick();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    /** The player leaves the server, which ends its debug session. */
    public void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
