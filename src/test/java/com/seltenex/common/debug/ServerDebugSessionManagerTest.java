/*
 * Checks the server side of the visual debugger. It builds a citizen snapshot from the citizen's
 * data, entity, builder AI, navigation and recorded stuck metrics, then streams snapshots to a
 * watching player's client cache through debug commands. Sessions are kept per player, so each
 * test logs the player out afterwards. The client cache is read to see what the server actually
 * streamed.
 */
package com.seltenex.common.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;
import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.DebugWorld;
import com.seltenex.testsupport.Host;
import com.seltenex.workers.builder.BuilderClearingStateAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerDebugSessionManagerTest {
    private final DebugWorld world = new DebugWorld();

    @AfterEach
    void logout() {
        world.logout();
    }

    /**
     * Sorting the citizen ids makes the assertions independent of the order in which snapshots
     * arrive.
     */
    private static List<Integer> streamed() {
        return ClientDebugCache.getAllSnapshots().stream().map(CitizenDebugSnapshot::citizenId).sorted().toList();
    }

    @Test
    void aSnapshotCarriesTheCitizensWorkNavigationAndBuilderStateWithinTheWireLimits() {
        final EntityAIStructureBuilder ai = world.world.builder(new BlockPos(0, 0, -6), new BlockPos(4, 0, 0));
        final ICitizenData data = ai.getJob().getCitizen();
        final EntityCitizen builder = (EntityCitizen) data.getEntity().orElseThrow();
        // The 100-character name is cut to 64 characters in the snapshot.
        data.setName("B".repeat(100));
        builder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.OAK_LOG));
        // The open request for 16 oak logs becomes the snapshot's request summary, and later the
        // inspector's alert line.
        ai.building.createRequest(data, new Stack(new ItemStack(Items.OAK_LOG, 16)));
        // Walking to a site sets the builder AI's stand position and starts a path. The snapshot
        // reports these as its target, path status and path nodes.
        ai.walkToConstructionSite(new BlockPos(6, 0, 6));
        NavigationStuckAndRescueHelper.updateAndEvaluateStuck((MinecoloniesAdvancedPathNavigate) builder.getNavigation(), 0, 0);
        // Records stuck level 1 and a 30-tick global timeout for the entity id. The snapshot reads
        // them back together with one real stalled tick.
        ServerDebugSessionManager.recordStuckMetrics(builder.getId(), 1, 30, 0);

        final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(1, data, builder);
        assertEquals("B".repeat(64), snap.citizenName());
        // The fields joined by bars are the job name, the AI state, the work building info, the
        // request summary and the used/total inventory slots.
        assertEquals("com.minecolonies.coremod.job.builder|IDLE|builder Lv.1|16 item.minecraft.oak_log|2/27", String.join("|", snap.jobName(),
            snap.workerAiState(), snap.workBuildingInfo(), snap.activeRequestSummary(), snap.inventoryUsedSlots() + "/" + snap.inventoryTotalSlots()));
        assertEquals(new BlockPos(0, 0, -6), snap.workBuildingPos());
        assertEquals(List.of(1, 30, 1), List.of(snap.stuckLevel(), snap.globalTimeoutTicks(), snap.realStalledTicks()));
        assertEquals(((BuilderClearingStateAccess) ai).selteNex$getWorkFromPos(), snap.workStandPos());
        assertEquals(snap.workStandPos(), snap.targetPos());
        assertEquals("IN_PROGRESS_FOLLOWING", snap.pathStatus());
        // The first path node is marked reached and the second is not.
        assertEquals(List.of(true, false), snap.pathNodes().stream().map(CitizenDebugSnapshot.PathNodeEntry::reached).toList());

        // After the command streams the colony, the same request summary reaches the client.
        world.run("acdebug colony");
        assertEquals(List.of(1), streamed());
        assertEquals("16 item.minecraft.oak_log", ClientDebugCache.getAllSnapshots().iterator().next().activeRequestSummary());
        world.run("acdebug inspect " + data.getId());
        assertTrue(world.player.getReceivedMessages().stream().anyMatch(line -> line.getString().equals(" • Active Alert/Request: 16 item.minecraft.oak_log")));
    }

    @Test
    void theRangeLimitsOnlyTheColonyStreamAndTheFiltersNarrowBoth() {
        // With a 16-block range, the citizen at (10, 0, 10) is streamed by the colony watch and
        // the one at (20, 0, 0) is not. Watching the far citizen by id adds it regardless of the
        // range.
        Host.config("citizenCommon.visualDebugMaxRange", 16);
        final ICitizenData nearData = world.world.worker(world.world.building(new BuildingBuilder(world.world.colony, new BlockPos(10, 0, 12)), 1), new BlockPos(10, 0, 10));
        final ICitizenData farData = world.world.worker(world.world.building(new BuildingCook(world.world.colony, new BlockPos(20, 0, 2)), 1), new BlockPos(20, 0, 0));
        final EntityCitizen near = (EntityCitizen) BuilderWorld.entity(nearData);
        final int nearId = nearData.getId();
        final int farId = farData.getId();
        world.run("acdebug colony on");
        assertEquals(List.of(nearId), streamed());
        world.run("acdebug citizen " + farId);
        assertEquals(List.of(nearId, farId), streamed());

        // The job filter matches "Builder" regardless of case. It also applies to the individually
        // watched citizen, since "cook" leaves only the far one.
        world.run("acdebug job Builder");
        assertEquals(List.of(nearId), streamed());
        world.run("acdebug job cook");
        assertEquals(List.of(farId), streamed());
        // With the cook filter still set, marking the near builder as stuck and turning on the
        // stuck filter streams nobody.
        ServerDebugSessionManager.recordStuckMetrics(near.getId(), 1, 0, 0);
        world.run("acdebug stuck");
        assertTrue(streamed().isEmpty());
    }

    @Test
    void theStreamStopsWhenTheDebuggerIsDisabledFollowsARespawnAndStopsWhenThePlayerLogsOut() {
        world.citizen(2, 2);
        world.run("acdebug colony on");
        // Disabling the debugger in config stops streaming while the colony stays watched. The
        // cache is cleared so that only packets sent after this point count, and five ticks cover
        // one stream interval.
        Host.config("citizenCommon.enableVisualDebugger", false);
        ClientDebugCache.clear();
        world.tick(5);
        assertTrue(streamed().isEmpty());

        Host.config("citizenCommon.enableVisualDebugger", true);
        // Re-enabling resumes streaming without repeating the command, so the session lasted
        // through the disabled period.
        world.tick(5);
        assertEquals(List.of(1), streamed());
        // After the respawn, the last packet is addressed to the new player object rather than the
        // old one.
        final ServerPlayer respawned = world.server.getPlayerList().respawn(world.player);
        world.tick(5);
        assertSame(respawned, PacketDistributor.SENT.getLast().player(), "the overlay follows the respawned player");
        // Logging out removes the session, so later ticks stream nothing.
        world.logout();
        assertNull(ServerDebugSessionManager.getSession(world.player));
        ClientDebugCache.clear();
        world.tick(5);
        assertTrue(streamed().isEmpty());
    }
}
