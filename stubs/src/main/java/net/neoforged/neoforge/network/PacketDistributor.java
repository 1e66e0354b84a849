// Stand-in for NeoForge's PacketDistributor: records each payload with the player it is sent to, encodes it with
// the registered codec, decodes it on the integrated client side of this JVM and hands it to the registered client
// handler.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Every payload sent, with its player, oldest first. */
    public static final List<Sent> SENT = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        SENT.add(new Sent(player, payload));
        deliver(payload);
    }

    public record Sent(ServerPlayer player, CustomPacketPayload payload) {
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        final PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        }
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<FriendlyByteBuf, T>) registration.codec()).encode(buf, payload);
        final T received = ((StreamCodec<FriendlyByteBuf, T>) registration.codec()).decode(buf);
        final IPayloadContext context = task -> {
            task.run();
            return CompletableFuture.completedFuture(null);
        };
        registration.handler().handle(received, context);
    }
}
