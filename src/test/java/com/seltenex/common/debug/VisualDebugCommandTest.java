/*
 * Drives the acdebug commands end to end in a test world with a player and two citizens, reading
 * the chat replies and the client debug cache. It covers watching a colony or a citizen, the job
 * and stuck filters, the stuck scan with its clickable actions, unstuck, inspect, teleport, list,
 * layers, status and clear. It also covers the replies to a disabled debugger, a missing colony or
 * an unknown citizen. Successful commands here return 1, and refused ones return 0.
 */
package com.seltenex.common.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.testsupport.DebugWorld;
import com.seltenex.testsupport.Host;
import com.seltenex.workers.builder.BuilderClearingStateAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VisualDebugCommandTest {
    private final DebugWorld world = new DebugWorld();
    /** In the player's view, 4 blocks south. */
    private final EntityCitizen ann = world.citizen(0, 4);
    /**
     * Bob is created second, so the replies call it citizen #2, while ann is #1.
     */
    private final EntityCitizen bob = world.citizen(-4, 0);

    @AfterEach
    void logout() {
        world.logout();
    }

    /**
     * Sorting the ids keeps the comparisons independent of the order in which snapshots stream.
     */
    private static List<Integer> watched() {
        return ClientDebugCache.getAllSnapshots().stream().map(CitizenDebugSnapshot::citizenId).sorted().toList();
    }

    private int id(EntityCitizen citizen) {
        return citizen.getCitizenData().getId();
    }

    @Test
    void aWatchedColonyStreamsItsCitizensEveryInterval() {
        assertEquals(1, world.run("acdebug colony on"));
        assertEquals("[AC Debug] Visual debugger enabled for colony 'Test' (#1).", world.last());
        // Turning the watch on streams at once, before any tick.
        assertEquals(List.of(id(ann), id(bob)), watched());

        // Clears and ticks one tick at a time until a tick streams, at most five times, so the
        // count below starts right after a streaming tick.
        for (int tick = 0; tick < 5 && ClientDebugCache.getAllSnapshots().isEmpty(); tick++) {
            ClientDebugCache.clear();
            world.tick(1);
        }
        ClientDebugCache.clear();
        // Four ticks stream nothing and the fifth does, so the stream runs every five ticks.
        world.tick(4);
        assertTrue(watched().isEmpty());
        world.tick(1);
        assertEquals(List.of(id(ann), id(bob)), watched());

        // The seltenex debug form with toggle turns the colony watch off again, and later ticks
        // stream nothing.
        world.run("seltenex debug colony 1 toggle");
        assertEquals("[AC Debug] Visual debugger disabled for colony 'Test' (#1).", world.last());
        world.tick(5);
        assertTrue(watched().isEmpty());
    }

    @Test
    void oneCitizenIsWatchedByIdNameOrLook() {
        world.run("acdebug citizen " + id(bob) + " on");
        assertEquals("[AC Debug] Visual debugger enabled for Citizen 2 (#2).", world.last());
        world.tick(5);
        assertEquals(List.of(id(bob)), watched());

        // Without on or off, the citizen command toggles. Naming the watched citizen in lower case
        // turns its watch off.
        world.run("acdebug citizen name citizen 2");
        assertEquals("[AC Debug] Visual debugger disabled for Citizen 2 (#2).", world.last());
        // Look picks ann, who stands in the player's view, and afterwards only ann is streamed.
        world.run("acdebug citizen look");
        assertEquals("[AC Debug] Visual debugger enabled for Citizen 1 (#1).", world.last());
        world.tick(5);
        assertEquals(List.of(id(ann)), watched());
    }

    @Test
    void theJobFilterNarrowsTheStreamAndTheStuckScanListsStuckCitizensWithActions() {
        // The builder is citizen #3, created after ann and bob.
        final int builder = world.world.builder(new BlockPos(0, 0, -6), new BlockPos(4, 0, 0)).getJob().getCitizen().getId();
        world.run("acdebug job builder");
        assertEquals("[AC Debug] Colony 'Test' (#1) visual debugger filtered to job: 'builder'", world.last());
        world.tick(5);
        assertEquals(List.of(builder), watched());

        world.run("acdebug stuck");
        // With no stuck metrics recorded, the scan reports none but leaves the stuck-only filter
        // on.
        assertEquals("[AC Debug] No stuck citizens detected in 'Test' (#1)! (Stuck-only filter active)", world.last());
        // Records bob at stuck level 2 with a 30-tick timeout at the current game time, so the
        // scan shows 0.0 s stalled.
        ServerDebugSessionManager.recordStuckMetrics(bob.getId(), 2, 30, world.world.level.getGameTime());
        world.run("acdebug stuck");
        final Component line = world.player.getReceivedMessages().getLast();
        assertTrue(line.getString().startsWith(" • [#2] Citizen 2 (Unemployed) — Stalled 0.0s (Lv.2) | AI: None [Focus] [Inspect] [TP] [Unstuck]"), line.getString());
        // The actions are siblings of the line's first part. The fourth of them, Unstuck, runs the
        // unstuck command for bob's id.
        assertEquals("/acdebug unstuck 2", line.getSiblings().getFirst().getSiblings().get(3).getStyle().getClickEvent().getValue());
    }

    @Test
    void unstuckMovesCitizensAndResetsTheBuilderAi() {
        final EntityAIStructureBuilder ai = world.world.builder(new BlockPos(0, 0, -6), new BlockPos(4, 0, 0));
        final EntityCitizen builder = (EntityCitizen) ai.getJob().getCitizen().getEntity().orElseThrow();
        ai.walkToConstructionSite(new BlockPos(6, 0, 6));
        world.run("acdebug unstuck " + ai.getJob().getCitizen().getId());
        assertEquals("[AC Debug] Executed unstuck & AI reset on [#3] Citizen 3 (moved: true).", world.last());
        assertNull(((BuilderClearingStateAccess) ai).selteNex$getWorkFromPos());
        // Unstuck by id clears the builder's stand position and moves it away. A squared distance
        // over 4 puts it more than 2 blocks from (4, 0, 0).
        assertTrue(builder.blockPosition().distSqr(new BlockPos(4, 0, 0)) > 4, builder.toString());

        world.run("acdebug unstuck look");
        assertTrue(world.last().startsWith("[AC Debug] Executed unstuck & AI reset on [#1] Citizen 1"));
        ServerDebugSessionManager.recordStuckMetrics(bob.getId(), 1, 0, world.world.level.getGameTime());
        // With the view pitched straight up, the bare command gives the colony-wide reply and
        // counts one citizen. "unstuck all" gives the same reply.
        world.player.setXRot(-90);
        world.run("acdebug unstuck");
        assertEquals("[AC Debug] Executed unstuck & Builder AI reset on 1 stalled/active citizen(s) in 'Test'.", world.last());
        world.run("acdebug unstuck all");
        assertEquals("[AC Debug] Executed unstuck & Builder AI reset on 1 stalled/active citizen(s) in 'Test'.", world.last());
    }

    @Test
    void inspectTeleportAndListReportCitizens() {
        world.run("acdebug inspect " + id(bob));
        final List<Component> report = world.player.getReceivedMessages();
        // Inspect sends five lines, starting with a header carrying a Focus action and then the
        // position and work building.
        assertEquals(5, report.size());
        assertTrue(report.getFirst().getString().startsWith("═══ [AC Inspector] [#2] Citizen 2 (Unemployed) ═══ [Focus]"));
        assertEquals(" • Pos: (-4, 0, 0) | Work Building: None", report.get(1).getString());
        world.run("acdebug inspect");
        // Without an id, inspect reports the looked-at citizen, ann, and that report begins at the
        // sixth message.
        assertTrue(world.player.getReceivedMessages().get(5).getString().contains("[#1] Citizen 1"));

        // At permission level 0, tp and unstuck all throw, and the player is not moved.
        assertThrows(IllegalArgumentException.class, () -> world.runAs(0, "acdebug tp " + id(bob)), "operators only");
        assertThrows(IllegalArgumentException.class, () -> world.runAs(0, "acdebug unstuck all"), "operators only");
        assertNotEquals(bob.position(), world.player.position());
        world.run("acdebug tp " + id(bob));
        // Teleporting places the player at bob's exact position.
        assertEquals(bob.position(), world.player.position());

        world.run("acdebug list 2");
        // List with the filter '2' prints a header counting one loaded match, followed by one line
        // for bob.
        assertEquals("═══ [AC Debug] Citizens in 'Test' (1 loaded, filter='2') ═══", world.player.getReceivedMessages().get(world.player.getReceivedMessages().size() - 2).getString());
        assertTrue(world.last().startsWith(" [#2] Citizen 2 (Unemployed) — None [Focus]"));
    }

    @Test
    void layersStatusAndClear() {
        world.run("acdebug status");
        assertEquals("[AC Debug] Visual debugger inactive: nothing watched.", world.last());
        world.run("acdebug colony");
        world.run("acdebug layer stats off");
        assertEquals("[AC Debug] Layer 'stats' is now false.", world.last());
        // The layer change reaches the client cache, which now shows stats off.
        assertFalse(ClientDebugCache.isShowStats());
        world.run("acdebug layer all");
        assertTrue(ClientDebugCache.isShowStats() && ClientDebugCache.isShowActions() && ClientDebugCache.isShowPathfinding());
        // An unknown layer name returns 0, and the reply lists the valid names.
        assertEquals(0, world.run("acdebug layer colours"));
        assertEquals("[AC Debug] Unknown layer 'colours'. Use actions, stats, path or all.", world.last());

        world.run("acdebug citizen " + id(ann));
        world.run("acdebug status");
        assertEquals("[AC Debug] Watching colonies [1] and 1 citizen(s). Layers: actions=true, stats=true, path=true.", world.last());
        // off empties the stream, and after clear the status shows nothing watched.
        world.run("acdebug off");
        assertEquals("[AC Debug] Visual debugger cleared.", world.last());
        assertTrue(watched().isEmpty());
        world.run("acdebug clear");
        world.run("acdebug status");
        assertEquals("[AC Debug] Visual debugger inactive: nothing watched.", world.last());
    }

    @Test
    void aDisabledDebuggerAMissingColonyOrAnUnknownCitizenIsAnswered() {
        // An unknown id is refused with 0 while the debugger is still enabled.
        assertEquals(0, world.run("acdebug citizen 99"));
        assertEquals("[AC Debug] No citizen with id #99 in this colony.", world.last());
        // With the debugger disabled in config, both the watch command and the layer command are
        // refused.
        Host.config("citizenCommon.enableVisualDebugger", false);
        assertEquals(0, world.run("acdebug colony on"));
        assertEquals("[AC Debug] The visual debugger is disabled in the config.", world.last());
        assertEquals(0, world.run("acdebug layer all"));
        assertEquals("[AC Debug] The visual debugger is disabled in the config.", world.last());
        Host.config("citizenCommon.enableVisualDebugger", true);
        // Clearing the colony manager leaves no colony for the command to find.
        ColonyManager.INSTANCE.clear();
        assertEquals(0, world.run("acdebug colony"));
        assertEquals("[AC Debug] No colony found here, owned by you or nearby.", world.last());
    }
}
