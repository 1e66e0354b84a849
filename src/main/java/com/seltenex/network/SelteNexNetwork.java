/*
 * Registers the mod's two server-to-client payloads with NeoForge under protocol version "1". Each
 * handler defers its work through enqueueWork, so the client caches are updated on the main thread
 * and not on the network thread.
 */
package com.seltenex.network;

import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.client.voice.ClientSpeechBubbleCache;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

public final class SelteNexNetwork {

    private static final String PROTOCOL_VERSION = "1";

    private SelteNexNetwork() {
    }

    public static void onRegisterPayloads(@NotNull RegisterPayloadHandlersEvent event) {
        // optional() means a peer without these channels can still connect; the payloads are not
        // exchanged with that peer.
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION).optional();
        registrar.playToClient(
                CitizenDebugSyncPayload.TYPE,
                CitizenDebugSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientDebugCache.applyPayload(payload)));
        registrar.playToClient(
                CitizenVoicelinePayload.TYPE,
                CitizenVoicelinePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientSpeechBubbleCache.applyPayload(payload)));
    }
}
