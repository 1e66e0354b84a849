// Stand-in for NeoForge's FakePlayer: a server player that acts for a machine or worker; it is not in the level.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level, name);
    }
}
