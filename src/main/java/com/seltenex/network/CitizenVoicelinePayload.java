/*
 * Carries one spoken line of a citizen from server to client: the speaker's entity id, name, job,
 * text, an RGB accent colour, a display duration in ticks, a sound event key and a pitch.
 * STREAM_CODEC encodes and decodes the fields in one fixed order, and each string has its own
 * maximum length.
 */
package com.seltenex.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record CitizenVoicelinePayload(
        int entityId,
        @NotNull String citizenName,
        @NotNull String jobName,
        @NotNull String text,
        int accentColorRgb,
        int durationTicks,
        @NotNull String soundEventKey,
        float pitch
) implements CustomPacketPayload {

    public static final Type<CitizenVoicelinePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("seltenex", "citizen_voiceline"));

    public static final StreamCodec<FriendlyByteBuf, CitizenVoicelinePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public @NotNull CitizenVoicelinePayload decode(@NotNull FriendlyByteBuf buf) {
                    // decode mirrors encode field by field; any change to order, type or string
                    // limit must be made in both methods, or later fields are read from the wrong
                    // bytes.
                    final int entityId = buf.readVarInt();
                    // The limits 128, 64, 512 and 128 are maximum string lengths enforced by
                    // FriendlyByteBuf; a longer string on either side fails with an exception
                    // instead of being truncated.
                    final String citizenName = buf.readUtf(128);
                    final String jobName = buf.readUtf(64);
                    final String text = buf.readUtf(512);
                    // The colour is a fixed four-byte int rather than a VarInt, so the same four
                    // bytes are used for any 32-bit value.
                    final int accentColorRgb = buf.readInt();
                    final int durationTicks = buf.readVarInt();
                    final String soundEventKey = buf.readUtf(128);
                    final float pitch = buf.readFloat();
                    return new CitizenVoicelinePayload(
                            entityId, citizenName, jobName, text, accentColorRgb, durationTicks, soundEventKey, pitch);
                }

                @Override
                public void encode(@NotNull FriendlyByteBuf buf, @NotNull CitizenVoicelinePayload payload) {
                    // Entity id and duration are VarInts, so small non-negative values take only
                    // one or two bytes.
                    buf.writeVarInt(payload.entityId);
                    buf.writeUtf(payload.citizenName, 128);
                    buf.writeUtf(payload.jobName, 64);
                    buf.writeUtf(payload.text, 512);
                    buf.writeInt(payload.accentColorRgb);
                    buf.writeVarInt(payload.durationTicks);
                    buf.writeUtf(payload.soundEventKey, 128);
                    buf.writeFloat(payload.pitch);
                }
            };

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public @NotNull String citizenName() {
        return this.citizenName;
    }

    public @NotNull String jobName() {
        return this.jobName;
    }

    public @NotNull String text() {
        return this.text;
    }

    public @NotNull String soundEventKey() {
        return this.soundEventKey;
    }
}
