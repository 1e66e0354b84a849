package com.seltenex.client.voice;

import com.seltenex.network.CitizenVoicelinePayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache of citizen speech bubbles.
 *
 * <p>Each time the server triggers a voice line, it is pushed to the client through a
 * {@link CitizenVoicelinePayload}; this class keeps the currently active bubble of each entity.</p>
 *
 * <p>The bubble entries are held in a {@link ConcurrentHashMap}.</p>
 */
public final class ClientSpeechBubbleCache {

    /**
     * A single speech bubble being shown.
     *
     * @param entityId       citizen entity ID
     * @param citizenName    display name
     * @param jobName        job name
     * @param text           text of the line
     * @param accentColorRgb accent colour (0xRRGGBB)
     * @param startTimeMs    millisecond timestamp of first display ({@link System#currentTimeMillis()})
     * @param durationMs     total milliseconds to show it
     */
    public record SpeechBubbleEntry(
            int entityId,
            @NotNull String citizenName,
            @NotNull String jobName,
            @NotNull String text,
            int accentColorRgb,
            long startTimeMs,
            long durationMs) {

        /**
         * Computes the current opacity in [0.0, 1.0].
         * Fades in over the first 250 ms and out over the last 600 ms.
         *
         * @param nowMs current millisecond timestamp
         * @return the effective alpha value
         */
        public float computeAlpha(final long nowMs) {
            final long elapsed = nowMs - startTimeMs;
            // A start time in the future, or a bubble whose duration has run out, is fully
            // transparent.
            if (elapsed < 0 || elapsed >= durationMs) {
                return 0.0F;
            }
            final long fadeInMs  = 250L;
            final long fadeOutMs = 600L;
            if (elapsed < fadeInMs) {
                // Fade-in: 125 ms after the start gives alpha 0.5.
                return Math.min(1.0F, (float) elapsed / fadeInMs);
            }
            final long remaining = durationMs - elapsed;
            if (remaining < fadeOutMs) {
                // Fade-out: with a 3000 ms duration, elapsed 2700 leaves 300 ms and gives alpha
                // 0.5. When a duration under 850 ms makes the two windows overlap, the fade-in
                // branch wins.
                return Math.max(0.0F, (float) remaining / fadeOutMs);
            }
            return 1.0F;
        }
    }

    /** entityId → last active bubble */
    private static final Map<Integer, SpeechBubbleEntry> ACTIVE_BUBBLES = new ConcurrentHashMap<>();

    private ClientSpeechBubbleCache() {
    }

    /**
     * Writes the received voice line into the cache and plays the voice when needed.
     *
     * @param payload the voice line packet from the server
     */
    public static void applyPayload(@NotNull final CitizenVoicelinePayload payload) {
        if (!payload.text().isEmpty()) {
            // Each tick is 50 ms, and the value is widened to long before multiplying. A bubble
            // lasts at least 1500 ms: 20 ticks gives 1500 and 100 ticks gives 5000.
            final long durationMs = Math.max(1500, (long) payload.durationTicks() * 50L);
            // A new line replaces the entity's previous bubble and restarts its timing. Empty text
            // leaves the old bubble in place but can still play sound.
            ACTIVE_BUBBLES.put(payload.entityId(), new SpeechBubbleEntry(
                    payload.entityId(),
                    payload.citizenName(),
                    payload.jobName(),
                    payload.text(),
                    payload.accentColorRgb(),
                    System.currentTimeMillis(),
                    durationMs));
        }

        // The voice is played only on a physical client.
        if (!payload.soundEventKey().isEmpty() && FMLEnvironment.dist.isClient()) {
            ClientVoiceAudioPlayer.playCitizenVoice(payload.entityId(), payload.soundEventKey(), payload.pitch());
        }
    }

    /**
     * Looks up the given entity's current speech bubble, removing it if it has expired.
     *
     * @param entityId citizen entity ID
     * @return the bubble entry being shown, or {@code null}
     */
    @Nullable
    public static SpeechBubbleEntry getActiveBubble(final int entityId) {
        final SpeechBubbleEntry entry = ACTIVE_BUBBLES.get(entityId);
        if (entry == null) {
            return null;
        }
        final long nowMs = System.currentTimeMillis();
        // Expiry is lazy: entries are only removed when looked up here or by clear.
        if (nowMs - entry.startTimeMs() >= entry.durationMs()) {
            ACTIVE_BUBBLES.remove(entityId);
            return null;
        }
        return entry;
    }

    /** Clears all cached bubbles. */
    public static void clear() {
        ACTIVE_BUBBLES.clear();
        if (FMLEnvironment.dist.isClient()) {
            ClientVoiceAudioPlayer.clear();
        }
    }
}
