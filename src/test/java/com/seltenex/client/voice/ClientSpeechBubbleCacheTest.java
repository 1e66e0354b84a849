/*
 * Checks the client store of citizen speech bubbles and the voice lines played with them. A
 * voiceline payload sets the speaker's bubble text and duration, with a floor on the duration and
 * an alpha that fades in and out. An empty text leaves the current bubble in place. A non-empty
 * sound plays bound to the speaking entity, stops that entity's previous voice and has its pitch
 * clamped.
 */
package com.seltenex.client.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import com.seltenex.network.CitizenVoicelinePayload;
import com.seltenex.testsupport.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientSpeechBubbleCacheTest {
    private ServerPlayer speaker;

    @BeforeEach
    void world() {
        Host.start();
        // The bubble cache is static, so it is cleared before each test.
        ClientSpeechBubbleCache.clear();
        final ServerLevel level = new ServerLevel();
        speaker = new ServerPlayer(level, "Ann");
        level.addFreshEntity(speaker);
        // The client level wraps the server level that holds the speaker, so the entity id in a
        // payload resolves to the speaker on the client side.
        Minecraft.getInstance().level = new ClientLevel(level);
    }

    private CitizenVoicelinePayload line(String text, int ticks, String sound, float pitch) {
        return new CitizenVoicelinePayload(speaker.getId(), "Ann", "Baker", text, 0x44AA44, ticks, sound, pitch);
    }

    @Test
    void aBubbleLastsAtLeastFifteenHundredMillisAndFadesInAndOut() {
        ClientSpeechBubbleCache.applyPayload(line("Fresh bread!", 10, "", 1.0F));
        // 10 ticks is 500 ms at 50 ms per tick, which is below the floor, so the duration is
        // raised to 1500 ms.
        assertEquals(1500L, ClientSpeechBubbleCache.getActiveBubble(speaker.getId()).durationMs());

        ClientSpeechBubbleCache.applyPayload(line("Fresh bread!", 60, "", 1.0F));
        final ClientSpeechBubbleCache.SpeechBubbleEntry bubble = ClientSpeechBubbleCache.getActiveBubble(speaker.getId());
        final long start = bubble.startTimeMs();
        // Alpha is 0.5 at 125 ms in, 1 in the middle, 0.5 at 300 ms before the 3000 ms end, and 0
        // at the end or before the start. So the fade-out takes longer than the fade-in.
        assertEquals(0.5F, bubble.computeAlpha(start + 125));
        assertEquals(1.0F, bubble.computeAlpha(start + 1000));
        assertEquals(0.5F, bubble.computeAlpha(start + 2700));
        assertEquals(0.0F, bubble.computeAlpha(start + 3000));
        assertEquals(0.0F, bubble.computeAlpha(start - 1));
    }

    @Test
    void emptyTextKeepsTheOldBubble() {
        ClientSpeechBubbleCache.applyPayload(line("Fresh bread!", 60, "", 1.0F));
        ClientSpeechBubbleCache.applyPayload(line("", 60, "", 1.0F));

        assertEquals("Fresh bread!", ClientSpeechBubbleCache.getActiveBubble(speaker.getId()).text());
        // Looking up an id that has no bubble returns null.
        assertNull(ClientSpeechBubbleCache.getActiveBubble(speaker.getId() + 1));
    }

    @Test
    void theVoicePlaysBoundToTheSpeakerStoppingItsPreviousVoiceWithClampedPitch() {
        ClientSpeechBubbleCache.applyPayload(line("Hello", 60, "voice.male1.danger_01", 3.0F));
        ClientSpeechBubbleCache.applyPayload(line("Again", 60, "voice.male1.danger_01", 0.1F));

        final List<SoundInstance> played = Minecraft.getInstance().getSoundManager().getPlayed();
        // The last two played sounds belong to the two payloads, in the order they were applied.
        final EntityBoundSoundInstance first = (EntityBoundSoundInstance) played.get(played.size() - 2);
        final EntityBoundSoundInstance second = (EntityBoundSoundInstance) played.get(played.size() - 1);
        assertEquals("seltenex:voice.male1.danger_01", first.getLocation().toString());
        assertSame(speaker, first.getEntity());
        // Pitch 3.0 is clamped down to 2.0 and 0.1 up to 0.5. The second line stops the first
        // before playing, shown by the first instance being the most recently stopped sound.
        assertEquals(2.0F, first.getPitch());
        assertEquals(0.5F, second.getPitch());
        assertSame(first, Minecraft.getInstance().getSoundManager().getStopped().getLast());
    }
}
