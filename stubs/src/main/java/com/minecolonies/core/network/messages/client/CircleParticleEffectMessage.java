// Stand-in for the colony mod's CircleParticleEffectMessage: tells the clients near an entity to show particles
// circling a point; each message sent is recorded, with the entity it was sent around.
package com.minecolonies.core.network.messages.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CircleParticleEffectMessage {
    public static final List<CircleParticleEffectMessage> SENT = new ArrayList<>();

    public final Vec3 center;
    public final SimpleParticleType type;
    public final int stage;
    public Entity trackedEntity;

    public CircleParticleEffectMessage(Vec3 center, SimpleParticleType type, int stage) {
        this.center = center;
        this.type = type;
        this.stage = stage;
    }

    public void sendToTrackingEntity(Entity entity) {
        trackedEntity = entity;
        SENT.add(this);
    }
}
