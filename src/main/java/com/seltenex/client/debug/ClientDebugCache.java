package com.seltenex.client.debug;

import com.seltenex.common.debug.CitizenDebugSnapshot;
import com.seltenex.network.CitizenDebugSyncPayload;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache of debug data.
 *
 * <p>Receives the {@link CitizenDebugSyncPayload} sent by the server and
 * keeps the citizen debug snapshots of the current cycle.
 *
 * <p>Expiry: the cache is cleared when no new data arrives for more than {@value #SNAPSHOT_TIMEOUT_MS}ms,
 * so the client does not keep showing old data after the server stops sending.</p>
 *
 * <p>Thread safety: the snapshots are kept in a {@link ConcurrentHashMap}.</p>
 */
public final class ClientDebugCache {

    private static final long SNAPSHOT_TIMEOUT_MS = 4000L;

    /** entityId → snapshot */
    private static final Map<Integer, CitizenDebugSnapshot> BY_ENTITY_ID = new ConcurrentHashMap<>();

    private static volatile long lastUpdateMillis = 0L;
    private static volatile boolean showActions     = true;
    private static volatile boolean showStats       = true;
    private static volatile boolean showPathfinding = true;

    private ClientDebugCache() {
    }

    /**
     * Handles on the client a debug payload sent by the server.
     *
     * @param payload what the server sent
     */
    public static void applyPayload(@NotNull final CitizenDebugSyncPayload payload) {
        // The display toggles are taken from every payload, including clear-all and empty ones, so
        // they change even when no snapshots arrive.
        showActions     = payload.showActions();
        showStats       = payload.showStats();
        showPathfinding = payload.showPathfinding();

        // Each payload replaces the whole set, so a citizen missing from the new payload
        // disappears instead of keeping its old snapshot.
        BY_ENTITY_ID.clear();

        if (payload.clearAll() || payload.snapshots().isEmpty()) {
            // Zero marks the cache as holding nothing. isActive already returns false here because
            // the map was just emptied.
            lastUpdateMillis = 0L;
            return;
        }

        lastUpdateMillis = System.currentTimeMillis();
        for (final CitizenDebugSnapshot snap : payload.snapshots()) {
            BY_ENTITY_ID.put(snap.entityId(), snap);
        }
    }

    /** Clears all cached data. */
    public static void clear() {
        BY_ENTITY_ID.clear();
        lastUpdateMillis = 0L;
    }

    /** Whether the cache is currently valid (not expired and holding data). */
    public static boolean isActive() {
        if (BY_ENTITY_ID.isEmpty()) {
            return false;
        }
        // Clear automatically on timeout
        if (System.currentTimeMillis() - lastUpdateMillis > SNAPSHOT_TIMEOUT_MS) {
            BY_ENTITY_ID.clear();
            return false;
        }
        return true;
    }

    /** Looks up the snapshot by entityId (null while the cache is not valid). */
    @Nullable
    public static CitizenDebugSnapshot getByEntityId(final int entityId) {
        if (!isActive()) {
            return null;
        }
        return BY_ENTITY_ID.get(entityId);
    }

    /** Returns all snapshots (an empty list while the cache is not valid). */
    @NotNull
    public static Collection<CitizenDebugSnapshot> getAllSnapshots() {
        if (!isActive()) {
            return List.of();
        }
        return BY_ENTITY_ID.values();
    }

    public static boolean isShowActions()     { return showActions; }
    public static boolean isShowStats()       { return showStats; }
    public static boolean isShowPathfinding() { return showPathfinding; }
}
