/*
 * Starts the loader on an empty temporary game directory, so the common config file is written
 * with its defaults. The test checks the file's groups, comments and default values, then edits
 * several values in the text and starts again on the same directory, checking that the typed
 * config values now read the edits.
 */
package com.seltenex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.seltenex.testsupport.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.loader.StandInLoader;

class SelteNexConfigFileTest {

    @AfterEach
    void backToTheSharedStart() {
        // Restarting on the shared Host.GAME_DIR brings back the config the other tests expect,
        // even if this test fails part way.
        StandInLoader.start(Host.GAME_DIR);
    }

    @Test
    void theFirstStartWritesTheDefaultsAndEditedValuesAreReadOnTheNextStart() throws Exception {
        // A new directory holds no config file, so the first start has to write one.
        final Path gameDir = Files.createTempDirectory("config");
        final Path file = gameDir.resolve("config/seltenex-common.toml");
        StandInLoader.start(gameDir);

        final String written = Files.readString(file);
        final List<String> groups = written.lines().filter(line -> line.startsWith("[")).toList();
        // Only lines that begin with "[" are kept, so the list gives the group headers in the
        // order they are written.
        assertEquals(List.of("[pathfinding]", "[citizenCommon]", "[buildingCapacity]", "[logistics]",
                "[furnaceAndCrafting]", "[builderAndExcavation]", "[agricultureAndHerding]"), groups);
        assertTrue(written.contains("#Builder, Miner & Quarrier Safety, Clearing & Work Mode Settings\n[builderAndExcavation]"));
        // Inside a group, the comment, the range line and the value are each indented with a tab.
        assertTrue(written.contains("#Maximum drop depth (in blocks) allowed below a support block before the builder refuses to mine it from on top.\n"
                + "\t#Range: 1 ~ 8\n\tmaxSafeSupportFallDepth = 2\n"), written);
        assertTrue(written.contains("\tbuilderWorkMode = \"NORMAL\"\n"));
        assertTrue(written.contains("\tglobalFoodBlacklist = []\n"));
        assertFalse(SelteNexConfig.BUILDER_AND_EXCAVATION.enableMinerDropMultiplier.get());

        // Each replace must match the default text exactly; if it does not, the file stays as it
        // was and only the assertions after the restart fail.
        Files.writeString(file, written
                .replace("enableMinerDropMultiplier = false", "enableMinerDropMultiplier = true")
                .replace("maxSafeSupportFallDepth = 2", "maxSafeSupportFallDepth = 5")
                .replace("minecoloniesFoodMultiplier = 1.0", "minecoloniesFoodMultiplier = 2.5")
                .replace("builderWorkMode = \"NORMAL\"", "builderWorkMode = \"GOD\"")
                .replace("minerWorkMode = \"NORMAL\"", "minerWorkMode = \"SENTRY\"")
                .replace("globalFoodBlacklist = []", "globalFoodBlacklist = [\"minecraft:rotten_flesh\", \"minecraft:spider_eye\"]")
                .replace("customVoicelineTemplates = []", "customVoicelineTemplates = [\"PLAYER_GREETING:Hi {player}\"]"));
        // The second start reads the edited file instead of writing the defaults again.
        StandInLoader.start(gameDir);

        assertTrue(SelteNexConfig.BUILDER_AND_EXCAVATION.enableMinerDropMultiplier.get());
        assertEquals(5, SelteNexConfig.BUILDER_AND_EXCAVATION.maxSafeSupportFallDepth.get());
        assertEquals(2.5, SelteNexConfig.CITIZEN_COMMON.minecoloniesFoodMultiplier.get());
        // Work modes are stored as quoted names in the file and read back as
        // BuilderAndExcavationConfig.WorkMode values.
        assertEquals(BuilderAndExcavationConfig.WorkMode.GOD, SelteNexConfig.BUILDER_AND_EXCAVATION.builderWorkMode.get());
        assertEquals(BuilderAndExcavationConfig.WorkMode.SENTRY, SelteNexConfig.BUILDER_AND_EXCAVATION.minerWorkMode.get());
        // A TOML array of strings is read back as a list in the same order.
        assertEquals(List.of("minecraft:rotten_flesh", "minecraft:spider_eye"), SelteNexConfig.CITIZEN_COMMON.globalFoodBlacklist.get());
        assertEquals(List.of("PLAYER_GREETING:Hi {player}"), SelteNexConfig.CITIZEN_COMMON.customVoicelineTemplates.get());
    }
}
