// Stand-in for the colony mod's VanillaParticleMessage: tells clients to show a particle at a point. Sent
// messages, with the players they reached, are recorded in SENT.
package com.minecolonies.core.network.messages.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class VanillaParticleMessage {
    /** Every message sent so far. */
    public static final List<VanillaParticleMessage> SENT = new ArrayList<>();

    private final double x;
    private final double y;
    private final double z;
    private final ParticleOptions particle;
    private final List<ServerPlayer> receivers = new ArrayList<>();

    public VanillaParticleMessage(double x, double y, double z, ParticleOptions particle) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.particle = particle;
    }

    public ParticleOptions getParticle() {
        return particle;
    }

    public List<ServerPlayer> getReceivers() {
        return receivers;
    }

    /** Sends the message to the level's players within radius of the point, except one. */
    public void sendToTargetPoint(ServerLevel level, @Nullable ServerPlayer except, double x, double y, double z, double radius) {
        for (final ServerPlayer player : level.players()) {
            if (player != except && player.distanceToSqr(x, y, z) <= radius * radius) {
                receivers.add(player);
            }
        }
        SENT.add(this);
    }
}
