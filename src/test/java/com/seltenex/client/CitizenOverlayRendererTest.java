/*
 * Checks what the client overlay draws above citizens: a speech bubble sent as a voiceline
 * payload, debug lines turned on by acdebug commands, and both together. Bubble timing is tested
 * against the wall clock by sleeping until set offsets from the bubble's start before rendering a
 * frame. Each frame maps citizen ids to the text drawn over them. The debug session is logged out
 * after every test so watched citizens do not carry over.
 */
package com.seltenex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.seltenex.client.voice.ClientSpeechBubbleCache;
import com.seltenex.network.CitizenVoicelinePayload;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.OverlayWorld;

import net.minecraft.client.gui.Font;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CitizenOverlayRendererTest {
    /**
     * Ann's three debug lines at 15 of 20 health, in the order AI, stats, then path.
     */
    private static final List<String> ANN_DEBUG = List.of(
            "AI: IDLE / None", "HP 15.0/20.0  Sat 20.0  Happy 5.4", "Path NONE  dist 0.0  stalled 0t  nodes 0");

    private final OverlayWorld world = new OverlayWorld();
    private final EntityCitizen ann = world.debug.citizen(0, 4);
    private final EntityCitizen bob = world.debug.citizen(-4, 0);

    @AfterEach
    void logout() {
        world.debug.logout();
    }

    /** Ann says a line lasting 30 ticks (1.5 s); its start time. */
    private long annSpeaks() {
        // The voiceline carries color 0x44AA44 and a 30 tick duration, which at 50 ms per tick is
        // 1500 ms.
        PacketDistributor.sendToPlayer(world.debug.player,
                new CitizenVoicelinePayload(ann.getId(), "Ann", "Builder", "Timber!", 0x44AA44, 30, "", 1.0F));
        return ClientSpeechBubbleCache.getActiveBubble(ann.getId()).startTimeMs();
    }

    /** Renders a frame at the given time; what was drawn over the citizen. */
    private List<Font.Drawn> frameAt(EntityCitizen citizen, long when) throws InterruptedException {
        // Sleeps until the requested time, or not at all if it has passed, so a slow frame can
        // land later than asked.
        Thread.sleep(Math.max(0, when - System.currentTimeMillis()));
        return world.frame().getOrDefault(citizen.getId(), List.of());
    }

    private static int alpha(List<Font.Drawn> drawn) {
        // The top byte of the first drawn line's ARGB color is its alpha; an empty frame counts as
        // 0.
        return drawn.isEmpty() ? 0 : drawn.getFirst().color() >>> 24;
    }

    @Test
    void aVoiceLineShowsAsABubbleAboveTheCitizenFadingInAndOutUntilItsDurationEnds() throws InterruptedException {
        // A first frame loads the render classes, so the timed frames below are not late.
        world.frame();
        final long start = annSpeaks();

        // 100 ms in, the bubble is still fading in; only Ann has anything drawn, the first line
        // joins name and job, and the text keeps the payload color above her head.
        final List<Font.Drawn> fadingIn = frameAt(ann, start + 100);
        assertEquals(Set.of(ann.getId()), world.frame().keySet());
        assertEquals(List.of("Ann (Builder)", "Timber!"), fadingIn.stream().map(Font.Drawn::text).toList());
        assertEquals(0x44AA44, fadingIn.getLast().color() & 0xFFFFFF);
        assertTrue(fadingIn.getLast().at().y() > ann.getY() + ann.getBbHeight());
        assertTrue(alpha(fadingIn) > 0 && alpha(fadingIn) < 255, "alpha " + alpha(fadingIn));

        // At 500 ms the bubble is fully opaque, at 1200 ms it is fading again, and at 1500 ms, the
        // end of its 30 ticks, nothing is drawn.
        assertEquals(255, alpha(frameAt(ann, start + 500)));
        final int fadingOut = alpha(frameAt(ann, start + 1200));
        assertTrue(fadingOut > 0 && fadingOut < 255, "alpha " + fadingOut);
        assertEquals(List.of(), frameAt(ann, start + 1500));
    }

    @Test
    void aDebugPayloadShowsTheWatchedCitizensLinesPerLayerUntilClearAll() {
        ann.setHealth(15.0F);
        // Watching the colony draws debug lines for both citizens.
        world.debug.run("acdebug colony on");
        assertEquals(Set.of(ann.getId(), bob.getId()), world.frame().keySet());
        assertEquals(ANN_DEBUG, world.texts(ann));

        // Turning off the stats layer drops the middle line and leaves the AI and path lines.
        world.debug.run("acdebug layer stats off");
        assertEquals(List.of(ANN_DEBUG.get(0), ANN_DEBUG.get(2)), world.texts(ann));
        // Clear removes all debug output.
        world.debug.run("acdebug clear");
        assertTrue(world.frame().isEmpty());
    }

    @Test
    void theBubbleSitsOverTheDebugLinesAndEachHasItsOwnSwitch() throws InterruptedException {
        ann.setHealth(15.0F);
        world.debug.run("acdebug colony on");
        // The bubble's two lines come first, above the three debug lines.
        final List<String> both = frameAt(ann, annSpeaks() + 300).stream().map(Font.Drawn::text).toList();
        assertEquals(List.of("Ann (Builder)", "Timber!"), both.subList(0, 2));
        assertEquals(ANN_DEBUG, both.subList(2, 5));

        // Each switch hides only its own part: bubbles off leaves the debug lines, and debugger
        // off with bubbles back on leaves only the bubble.
        Host.config("citizenCommon.enableFloatingSpeechBubbles", false);
        assertEquals(ANN_DEBUG, world.texts(ann));
        Host.config("citizenCommon.enableFloatingSpeechBubbles", true);
        Host.config("citizenCommon.enableVisualDebugger", false);
        assertEquals(List.of("Ann (Builder)", "Timber!"), world.texts(ann));
    }
}
