package com.seltenex.client.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side player of citizen voices.
 * Given the event ID and pitch factor sent by the server, it binds the sound to the matching entity and plays it as positional audio.
 */
public final class ClientVoiceAudioPlayer {

    /** The SoundInstance each entity is currently voicing, kept mainly to interrupt and remove it so that concurrent playback does not overlap. */
    private static final Map<Integer, SoundInstance> ACTIVE_VOICE_SOUNDS = new ConcurrentHashMap<>();

    private ClientVoiceAudioPlayer() {
    }

    /**
     * Plays the given voice sound for a citizen.
     *
     * @param entityId      the citizen's global entity ID
     * @param soundEventKey the matching sounds.json event ID
     * @param pitch         pitch multiplier (1.0 is the original pitch)
     */
    public static void playCitizenVoice(final int entityId, @NotNull final String soundEventKey, final float pitch) {
        if (soundEventKey.isEmpty()) {
            return;
        }
        final Minecraft mc = Minecraft.getInstance();
        final ClientLevel level = mc.level;
        // If there is no level or no live entity, nothing plays and any previously tracked sound
        // for this entity is left alone.
        if (level == null) {
            return;
        }

        final Entity entity = level.getEntity(entityId);
        if (entity == null || !entity.isAlive()) {
            return;
        }

        final SoundManager soundManager = mc.getSoundManager();

        // Stop any previous sound instance so that voice tracks do not overlap
        final SoundInstance previous = ACTIVE_VOICE_SOUNDS.remove(entityId);
        if (previous != null && soundManager.isActive(previous)) {
            soundManager.stop(previous);
        }

        // The key is used as a path in the seltenex namespace.
        final ResourceLocation soundLocation = ResourceLocation.fromNamespaceAndPath("seltenex", soundEventKey);
        final SoundEvent soundEvent = SoundEvent.createVariableRangeEvent(soundLocation);

        // An EntityBoundSoundInstance bound to the entity moves with the citizen, so the 3D sound follows it
        final EntityBoundSoundInstance instance = new EntityBoundSoundInstance(
                soundEvent,
                SoundSource.NEUTRAL,
                0.95F,
                Math.max(0.5F, Math.min(2.0F, pitch)),
                entity,
                level.random.nextLong()
        );

        ACTIVE_VOICE_SOUNDS.put(entityId, instance);
        soundManager.play(instance);
    }

    /** Clears the cache of tracked active sound instances. */
    public static void clear() {
        // This only forgets the handles; sounds already playing are not stopped.
        ACTIVE_VOICE_SOUNDS.clear();
    }
}
