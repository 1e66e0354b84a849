/*
 * Checks mod startup end to end: the loader builds the mod in a fresh temporary directory while
 * standard error is captured, then the test checks the constructed mod, its startup log line, its
 * registered config files and its payload listener. The payload check clears the client-bound
 * registry and posts the registration event on the mod bus again, so the lookup can only pass if
 * the listener is still attached.
 */
package com.seltenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

import standin.loader.StandInLoader;

class SelteNexStartTest {

    @Test
    void theLoaderConstructsTheModWhichRegistersItsConfigAndPayloadListener() throws Exception {
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        final StandInLoader.Started started;
        // Standard error is swapped before start and restored in finally, so a failing start never
        // leaves the JVM's error stream pointing at the buffer.
        System.setErr(new PrintStream(log, true));
        try {
            started = StandInLoader.start(Files.createTempDirectory("start"));
        } finally {
            System.setErr(err);
        }

        assertInstanceOf(SelteNex.class, started.mod());
        assertTrue(log.toString().contains("initialized with modular configuration and network debug sync."), log.toString());
        // Map equality requires exactly one config, the common one; any extra file or type fails.
        assertEquals(Map.of("seltenex-common.toml", ModConfig.Type.COMMON), started.container().getConfigs());

        // The listener sits on the mod bus: posting the event there again registers the payloads again.
        PayloadRegistrar.TO_CLIENT.clear();
        started.modBus().post(new RegisterPayloadHandlersEvent());
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ResourceLocation.fromNamespaceAndPath("seltenex", "citizen_voiceline")));
    }
}
