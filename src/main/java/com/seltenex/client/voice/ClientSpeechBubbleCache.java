package com.seltenex.client.voice;

import com.seltenex.network.CitizenVoicelinePayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 客户端侧的市民语音气泡缓存。
 *
 * <p>服务端每触发一句语音时，通过 {@link CitizenVoicelinePayload} 推送到客户端，
 * 此处维护每个实体当前活跃的气泡。</p>
 *
 * <p>使用 {@link ConcurrentHashMap} 保存气泡条目。</p>
 */
public final class ClientSpeechBubbleCache {

    /**
     * 单条正在显示的语气泡。
     *
     * @param entityId       市民实体 ID
     * @param citizenName    显示名
     * @param jobName        工种名
     * @param text           台词文本
     * @param accentColorRgb 强调色（0xRRGGBB）
     * @param startTimeMs    首次显示的毫秒时间戳（{@link System#currentTimeMillis()}）
     * @param durationMs     应显示的总毫秒数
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
         * 计算当前透明度 [0.0, 1.0]。
         * 起始 250ms 淡入，结束前 600ms 淡出。
         *
         * @param nowMs 当前毫秒时间戳
         * @return 有效 alpha 值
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
     * 将接收到的语音数据写入缓存，并在需要时播放语音。
     *
     * @param payload 来自服务端的语音数据包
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

        // 仅在物理客户端环境下播放语音。
        if (!payload.soundEventKey().isEmpty() && FMLEnvironment.dist.isClient()) {
            ClientVoiceAudioPlayer.playCitizenVoice(payload.entityId(), payload.soundEventKey(), payload.pitch());
        }
    }

    /**
     * 查询指定实体当前的语气泡，已过期则自动清除之。
     *
     * @param entityId 市民 entity ID
     * @return 正在显示的气泡条目，或 {@code null}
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

    /** 清除所有气泡缓存。 */
    public static void clear() {
        ACTIVE_BUBBLES.clear();
        if (FMLEnvironment.dist.isClient()) {
            ClientVoiceAudioPlayer.clear();
        }
    }
}
