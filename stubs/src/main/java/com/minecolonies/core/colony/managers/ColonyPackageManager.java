// Stand-in for the colony mod's package manager: the players standing in the colony.
package com.minecolonies.core.colony.managers;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.managers.interfaces.IColonyPackageManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ColonyPackageManager implements IColonyPackageManager {
    private final IColony colony;

    public ColonyPackageManager(IColony colony) {
        this.colony = colony;
    }

    @Override
    public Set<ServerPlayer> getCloseSubscribers() {
        final Set<ServerPlayer> subscribers = new LinkedHashSet<>();
        if (colony.getWorld() instanceof ServerLevel level) {
            for (final ServerPlayer player : level.players()) {
                if (colony.isCoordInColony(level, player.blockPosition())) {
                    subscribers.add(player);
                }
            }
        }
        return subscribers;
    }
}
