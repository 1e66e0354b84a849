// Stand-in for Minecraft's EntityBoundSoundInstance: a sound that follows an entity.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * Position is read live from the entity and nothing ticks; Minecraft's instance updates its
 * position each tick and stops once the entity is removed.
 */
public class EntityBoundSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final Entity entity;
    private final long seed;

    public EntityBoundSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed) {
        this.sound = sound;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.entity = entity;
        this.seed = seed;
    }

    public Entity getEntity() {
        return entity;
    }

    public long getSeed() {
        return seed;
    }

    @Override
    public ResourceLocation getLocation() {
        return sound.getLocation();
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public double getX() {
        return entity.getX();
    }

    @Override
    public double getY() {
        return entity.getY();
    }

    @Override
    public double getZ() {
        return entity.getZ();
    }

    @Override
    public String toString() {
        return "EntityBoundSoundInstance[" + getLocation() + " on " + entity + ", pitch " + pitch + "]";
    }
}
