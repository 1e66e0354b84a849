// Stand-in for the colony mod's StreamParticleEffectMessage: tells the clients near an entity to show a stream
// of particles from one point to another; each message sent is recorded, with the entity it was sent around.
package com.minecolonies.core.network.messages.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class StreamParticleEffectMessage {
    public static final List<StreamParticleEffectMessage> SENT = new ArrayList<>();

    public final Vec3 start;
    public final Vec3 end;
    public final SimpleParticleType type;
    public final int progress;
    public final int maxProgress;
    public Entity trackedEntity;

    public StreamParticleEffectMessage(Vec3 start, Vec3 end, SimpleParticleType type, int progress, int maxProgress) {
        this.start = start;
        this.end = end;
        this.type = type;
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public void sendToTrackingEntity(Entity entity) {
        trackedEntity = entity;
        SENT.add(this);
    }
}
