// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and client handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * NeoForge's registrar also offers playToServer, playBidirectional and versioned. Here only
 * client-bound payloads can be registered, and they go into one static map that lasts as long as
 * the JVM.
 */
public class PayloadRegistrar {

    /** One registered server-to-client payload. */
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, String version, boolean optional) {
    }

    /** Everything registered to the client, by payload id. */
    public static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_CLIENT.putIfAbsent(type.id(), new Registration<>(type, codec, handler, version, optional)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        return this;
    }
}
