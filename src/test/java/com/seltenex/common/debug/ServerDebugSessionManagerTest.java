package com.seltenex.common.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.interactionhandling.ChatPriority;
import com.minecolonies.core.colony.interactionhandling.StandardInteraction;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;
import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.seltenex.testsupport.DebugWorld;
import com.seltenex.testsupport.Host;
import com.seltenex.workers.builder.BuilderClearingStateAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerDebugSessionManagerTest {
    private final DebugWorld world = new DebugWorld();

    @AfterEach
    void logout() {
        world.logout();
    }

    private static List<Integer> streamed() {
        return ClientDebugCache.getAllSnapshots().stream().map(CitizenDebugSnapshot::citizenId).sorted().toList();
    }

    @Test
    void aSnapshotCarriesTheCitizensWorkNavigationAndBuilderStateWithinTheWireLimits() {
        final EntityAIStructureBuilder ai = world.world.builder(new BlockPos(0, 0, -6), new BlockPos(4, 0, 0));
        final ICitizenData data = ai.getJob().getCitizen();
        final EntityCitizen builder = (EntityCitizen) data.getEntity().orElseThrow();
        data.setName("B".repeat(100));
        builder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.OAK_LOG));
        data.triggerInteraction(new StandardInteraction(Component.literal("I need more oak logs"), ChatPriority.BLOCKING));
        ai.walkToConstructionSite(new BlockPos(6, 0, 6));
        NavigationStuckAndRescueHelper.updateAndEvaluateStuck((MinecoloniesAdvancedPathNavigate) builder.getNavigation(), 0, 0);
        ServerDebugSessionManager.recordStuckMetrics(builder.getId(), 1, 30, 0);

        final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(1, data, builder);
        assertEquals("B".repeat(64), snap.citizenName());
        assertEquals("com.minecolonies.coremod.job.builder|IDLE|builder Lv.1|I need more oak logs|2/27", String.join("|", snap.jobName(),
            snap.workerAiState(), snap.workBuildingInfo(), snap.activeRequestSummary(), snap.inventoryUsedSlots() + "/" + snap.inventoryTotalSlots()));
        assertEquals(new BlockPos(0, 0, -6), snap.workBuildingPos());
        assertEquals(List.of(1, 30, 1), List.of(snap.stuckLevel(), snap.globalTimeoutTicks(), snap.realStalledTicks()));
        assertEquals(((BuilderClearingStateAccess) ai).selteNex$getWorkFromPos(), snap.workStandPos());
        assertEquals(snap.workStandPos(), snap.targetPos());
        assertEquals("IN_PROGRESS_FOLLOWING", snap.pathStatus());
        assertEquals(List.of(true, false), snap.pathNodes().stream().map(CitizenDebugSnapshot.PathNodeEntry::reached).toList());

        world.run("acdebug colony");
        assertEquals(List.of(1), streamed());
    }

    @Test
    void stuckMetricsAreReadOnlyWhileFresh() {
        final EntityCitizen citizen = world.citizen(2, 2);
        ServerDebugSessionManager.recordStuckMetrics(citizen.getId(), 2, 40, 0);
        world.world.level.setGameTime(100);
        assertEquals(2, ServerDebugSessionManager.buildSnapshot(1, citizen.getCitizenData(), citizen).stuckLevel());
        world.world.level.setGameTime(101);
        assertEquals(0, ServerDebugSessionManager.buildSnapshot(1, citizen.getCitizenData(), citizen).stuckLevel());
    }

    @Test
    void theRangeLimitsOnlyTheColonyStreamAndTheFiltersNarrowBoth() {
        Host.config("citizenCommon.visualDebugMaxRange", 16);
        final EntityCitizen near = world.citizen(10, 10);
        final EntityCitizen far = world.citizen(20, 0);
        final int nearId = near.getCitizenData().getId();
        final int farId = far.getCitizenData().getId();
        world.run("acdebug colony on");
        assertEquals(List.of(nearId), streamed());
        world.run("acdebug citizen " + farId);
        assertEquals(List.of(nearId, farId), streamed());

        world.run("acdebug job zen " + nearId);
        assertEquals(List.of(nearId), streamed());
        world.run("acdebug job zen " + farId);
        assertEquals(List.of(farId), streamed());
        ServerDebugSessionManager.recordStuckMetrics(near.getId(), 1, 0, 0);
        world.run("acdebug stuck");
        assertTrue(streamed().isEmpty());
    }

    @Test
    void theStreamStopsWhenTheDebuggerIsDisabledOrThePlayerLogsOut() {
        world.citizen(2, 2);
        world.run("acdebug colony on");
        Host.config("citizenCommon.enableVisualDebugger", false);
        ClientDebugCache.clear();
        world.tick(5);
        assertTrue(streamed().isEmpty());

        Host.config("citizenCommon.enableVisualDebugger", true);
        world.tick(5);
        assertEquals(List.of(1), streamed());
        world.logout();
        assertNull(ServerDebugSessionManager.getSession(world.player));
        ClientDebugCache.clear();
        world.tick(5);
        assertTrue(streamed().isEmpty());
    }
}
