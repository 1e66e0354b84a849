/*
 * Carries citizen debug state from server to client: four display flags plus a list of snapshots,
 * encoded by write and decoded by read through STREAM_CODEC. The byte layout is four booleans, a
 * VarInt count, then each snapshot's own encoding in list order, so write and read must change
 * together.
 */
package com.seltenex.network;

import com.seltenex.common.debug.CitizenDebugSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record CitizenDebugSyncPayload(
        boolean clearAll,
        boolean showActions,
        boolean showStats,
        boolean showPathfinding,
        @NotNull List<CitizenDebugSnapshot> snapshots
) implements CustomPacketPayload {

    /**
     * Channel id in the seltenex namespace; both sides must use the same id for the payload to
     * reach its handler.
     */
    public static final Type<CitizenDebugSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("seltenex", "citizen_debug_sync"));

    public static final StreamCodec<FriendlyByteBuf, CitizenDebugSyncPayload> STREAM_CODEC =
            StreamCodec.of(CitizenDebugSyncPayload::write, CitizenDebugSyncPayload::read);

    private static void write(@NotNull FriendlyByteBuf buf, @NotNull CitizenDebugSyncPayload payload) {
        buf.writeBoolean(payload.clearAll);
        buf.writeBoolean(payload.showActions);
        buf.writeBoolean(payload.showStats);
        buf.writeBoolean(payload.showPathfinding);
        // The count goes first so read knows how many CitizenDebugSnapshot.read calls to make; an
        // empty list writes only the count 0.
        buf.writeVarInt(payload.snapshots.size());
        for (final CitizenDebugSnapshot snapshot : payload.snapshots) {
            snapshot.write(buf);
        }
    }

    private static @NotNull CitizenDebugSyncPayload read(@NotNull FriendlyByteBuf buf) {
        // Fields are read in exactly the order write emitted them; each boolean is one byte, so
        // swapping two reads would silently mix up the flags instead of failing.
        final boolean clearAll = buf.readBoolean();
        final boolean showActions = buf.readBoolean();
        final boolean showStats = buf.readBoolean();
        final boolean showPathfinding = buf.readBoolean();
        final int count = buf.readVarInt();
        final List<CitizenDebugSnapshot> snapshots = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            snapshots.add(CitizenDebugSnapshot.read(buf));
        }
        return new CitizenDebugSyncPayload(clearAll, showActions, showStats, showPathfinding, snapshots);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Override
    public @NotNull List<CitizenDebugSnapshot> snapshots() {
        return this.snapshots;
    }
}
