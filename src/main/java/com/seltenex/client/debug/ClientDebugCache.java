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
 * 客户端调试数据缓存。
 *
 * <p>接收来自服务端的 {@link CitizenDebugSyncPayload}，
 * 维护当前周期的市民调试快照。
 *
 * <p>过期策略：超过 {@value #SNAPSHOT_TIMEOUT_MS}ms 无新数据则清空缓存，
 * 避免因服务端停止推送后客户端仍显示旧数据。</p>
 *
 * <p>线程安全：使用 {@link ConcurrentHashMap} 保存快照。</p>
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
     * 客户端处理服务端下发的调试数据包。
     *
     * @param payload 服务端推送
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

    /** 清除所有缓存数据。 */
    public static void clear() {
        BY_ENTITY_ID.clear();
        lastUpdateMillis = 0L;
    }

    /** 判断当前缓存是否有效（未过期且有数据）。 */
    public static boolean isActive() {
        if (BY_ENTITY_ID.isEmpty()) {
            return false;
        }
        // 超时自动清空
        if (System.currentTimeMillis() - lastUpdateMillis > SNAPSHOT_TIMEOUT_MS) {
            BY_ENTITY_ID.clear();
            return false;
        }
        return true;
    }

    /** 根据 entityId 查找快照（缓存无效时返回 null）。 */
    @Nullable
    public static CitizenDebugSnapshot getByEntityId(final int entityId) {
        if (!isActive()) {
            return null;
        }
        return BY_ENTITY_ID.get(entityId);
    }

    /** 获取所有快照（缓存无效时返回空列表）。 */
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
