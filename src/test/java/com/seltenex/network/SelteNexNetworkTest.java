/*
 * Checks that the two seltenex payloads are registered toward the client, and that a payload sent
 * through PacketDistributor to a player arrives in the client caches as it was built. snapshot is
 * public and static so that other tests can build the same debug snapshot.
 */
package com.seltenex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.client.voice.ClientSpeechBubbleCache;
import com.seltenex.common.debug.CitizenDebugSnapshot;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SelteNexNetworkTest {
    private ServerPlayer player;

    @BeforeEach
    void start() {
        Host.start();
        // Every test sends to a new player on a new level, started after Host.
        player = new ServerPlayer(new ServerLevel(), "Steve");
    }

    public static CitizenDebugSnapshot snapshot(int entityId) {
        // The snapshot fills every kind of field, strings, floats, doubles, positions, a null and
        // path node entries, so that one equality check covers them all.
        return new CitizenDebugSnapshot(entityId, 7, 1, "Ann Smith", "Builder", "WORK", "LOAD_STRUCTURE",
                15.5F, 20.0F, 12.25, 8.5, 1, 40, 65, 3.5F, 12.0F, "teleport",
                "Builder's Hut 2", new BlockPos(10, 64, -3), "Stone Pickaxe", 5, 27, "2 Cobblestone", "CLEAR (Bottom-Up)",
                new BlockPos(12, 60, -5), null, "IN_PROGRESS", new BlockPos(30, 70, 30), 1,
                List.of(new CitizenDebugSnapshot.PathNodeEntry(10, 64, -3, false, false, true),
                        new CitizenDebugSnapshot.PathNodeEntry(11, 65, -3, true, true, false)));
    }

    @Test
    void bothPayloadsAreRegisteredToTheClientOnProtocolOneAsOptional() {
        for (final String path : List.of("citizen_debug_sync", "citizen_voiceline")) {
            final PayloadRegistrar.Registration<?> registration = PayloadRegistrar.TO_CLIENT.get(ResourceLocation.fromNamespaceAndPath("seltenex", path));
            // Both payloads use protocol version "1" and are optional.
            assertEquals("1", registration.version());
            assertTrue(registration.optional());
        }
    }

    @Test
    void aSentDebugPayloadReachesTheClientCacheUnchanged() {
        final CitizenDebugSnapshot sent = snapshot(4242);

        PacketDistributor.sendToPlayer(player, new CitizenDebugSyncPayload(false, true, false, true, List.of(sent)));

        // The cached snapshot must equal the sent one in every field, not only the entity id it is
        // looked up by.
        assertEquals(sent, ClientDebugCache.getByEntityId(4242));
        assertEquals(false, ClientDebugCache.isShowStats());
    }

    @Test
    void aSentVoicelineReachesTheBubbleCacheAndAnOverlongTextFailsToEncode() {
        PacketDistributor.sendToPlayer(player, new CitizenVoicelinePayload(77, "Ann Smith", "Farmer", "Lovely weather!", 0xFF33AA55, 60, "", 1.0F));

        final ClientSpeechBubbleCache.SpeechBubbleEntry bubble = ClientSpeechBubbleCache.getActiveBubble(77);
        assertEquals("Lovely weather!", bubble.text());
        assertEquals("Ann Smith", bubble.citizenName());
        assertEquals("Farmer", bubble.jobName());
        assertEquals(0xFF33AA55, bubble.accentColorRgb());
        // A duration of 60 ticks becomes 3000 ms in the bubble, at 50 ms per tick.
        assertEquals(3000L, bubble.durationMs());

        final CitizenVoicelinePayload overlong = new CitizenVoicelinePayload(77, "Ann Smith", "Farmer", "a".repeat(513), 0, 60, "", 1.0F);
        // A text of 513 characters is refused with IllegalArgumentException when it is sent.
        assertThrows(IllegalArgumentException.class, () -> PacketDistributor.sendToPlayer(player, overlong));
    }
}
