/*
 * Checks the client-side store of citizen debug snapshots that the overlay reads. Each sync
 * payload replaces the snapshots it holds and sets the three layer toggles. A clear-all flag or an
 * empty list empties the store, and the data expires a few seconds after the last payload. The
 * cache is static, so each test starts from a cleared state.
 */
package com.seltenex.client.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.seltenex.network.SelteNexNetworkTest.snapshot;

import java.util.List;

import com.seltenex.network.CitizenDebugSyncPayload;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientDebugCacheTest {

    /**
     * The cache is shared static state, so clearing it here keeps one test's snapshots and expiry
     * clock out of the next test.
     */
    @BeforeEach
    void empty() {
        ClientDebugCache.clear();
    }

    @Test
    void eachPayloadReplacesTheWholeSetAndSetsTheToggles() {
        // The payload arguments are, in order: clear-all, actions, stats, pathfinding, snapshots.
        // So the second payload's false, false, true, false gives actions off, stats on and path
        // off, and its single snapshot drops entity 1.
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, true, true, true, List.of(snapshot(1), snapshot(2))));
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, false, true, false, List.of(snapshot(3))));

        assertNull(ClientDebugCache.getByEntityId(1));
        assertEquals(3, ClientDebugCache.getByEntityId(3).entityId());
        assertEquals(1, ClientDebugCache.getAllSnapshots().size());
        assertFalse(ClientDebugCache.isShowActions());
        assertTrue(ClientDebugCache.isShowStats());
        assertFalse(ClientDebugCache.isShowPathfinding());
    }

    @Test
    void clearAllOrAnEmptyListEmptiesTheCacheButStillSetsTheToggles() {
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, true, true, true, List.of(snapshot(1))));
        // A clear-all payload empties the cache even though it carries a snapshot, and its toggles
        // still apply.
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(true, false, false, false, List.of(snapshot(1))));
        assertFalse(ClientDebugCache.isActive());
        assertFalse(ClientDebugCache.isShowActions());

        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, true, true, true, List.of(snapshot(1))));
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, true, false, true, List.of()));
        assertFalse(ClientDebugCache.isActive());
        assertTrue(ClientDebugCache.getAllSnapshots().isEmpty());
        assertFalse(ClientDebugCache.isShowStats());
    }

    @Test
    void theCacheGoesInactiveFourSecondsAfterTheLastData() throws InterruptedException {
        ClientDebugCache.applyPayload(new CitizenDebugSyncPayload(false, true, true, true, List.of(snapshot(1))));
        // After 3.5 s the data is still live. After a further 0.7 s, 4.2 s in total, it has
        // expired and lookups return null, so the timeout falls between the two sleeps.
        Thread.sleep(3500);
        assertTrue(ClientDebugCache.isActive());

        Thread.sleep(700);
        assertFalse(ClientDebugCache.isActive());
        assertNull(ClientDebugCache.getByEntityId(1));
    }
}
