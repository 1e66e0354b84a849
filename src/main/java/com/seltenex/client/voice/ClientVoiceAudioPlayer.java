package com.seltenex.client.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * 客户端侧的市民语音发声管理器。
 * 接收服务端触发的事件 ID 与音高系数后，直接挂载到对应的实体上进行空间音效的播放。
 */
public final class ClientVoiceAudioPlayer {

    /** 当前每个实体正在发音的 SoundInstance 实例句柄，主要用来执行打断与移除，防止并发播放导致重叠。 */
    private static final Map<Integer, SoundInstance> ACTIVE_VOICE_SOUNDS = new ConcurrentHashMap<>();

    private ClientVoiceAudioPlayer() {
    }

    /**
     * 指定并播放某个市民的对应语音声音。
     *
     * @param entityId      市民对应的全局实体 ID
     * @param soundEventKey 相对应的 sounds.json 事件 ID 名
     * @param pitch         音高乘数系数 (1.0 为原音高)
     */
    public static void playCitizenVoice(final int entityId, @NotNull final String soundEventKey, final float pitch) {
        if (soundEventKey.isEmpty()) {
            return;
        }
        final Minecraft mc = Minecraft.getInstance();
        final ClientLevel level = mc.level;
        // If there is no level or no live entity, nothing plays and any previously tracked sound
        // for this entity is left alone.
        if (level == null) {
            return;
        }

        final Entity entity = level.getEntity(entityId);
        if (entity == null || !entity.isAlive()) {
            return;
        }

        final SoundManager soundManager = mc.getSoundManager();

        // 结束或停止先前的任何音效实例，确保不引发发声轨道重叠
        final SoundInstance previous = ACTIVE_VOICE_SOUNDS.remove(entityId);
        if (previous != null && soundManager.isActive(previous)) {
            soundManager.stop(previous);
        }

        // The key is used as a path in the seltenex namespace.
        final ResourceLocation soundLocation = ResourceLocation.fromNamespaceAndPath("seltenex", soundEventKey);
        final SoundEvent soundEvent = SoundEvent.createVariableRangeEvent(soundLocation);

        // 实例化挂在指定实体上的 EntityBoundSoundInstance，它会随着市民平移产生 3D 音效位移
        final EntityBoundSoundInstance instance = new EntityBoundSoundInstance(
                soundEvent,
                SoundSource.NEUTRAL,
                0.95F,
                Math.max(0.5F, Math.min(2.0F, pitch)),
                entity,
                level.random.nextLong()
        );

        ACTIVE_VOICE_SOUNDS.put(entityId, instance);
        soundManager.play(instance);
    }

    /** 清空缓存与跟踪的活跃实例引用。 */
    public static void clear() {
        // This only forgets the handles; sounds already playing are not stopped.
        ACTIVE_VOICE_SOUNDS.clear();
    }
}
