package com.seltenex.testsupport;

import java.nio.file.Path;

import com.seltenex.config.SelteNexConfig;

import standin.loader.StandInLoader;

/**
 * Starts the mod once per test JVM in the stand-in loader (the agent has woven the host classes) and
 * resets its config to the defaults for each test.
 */
public final class Host {
    public static final Path GAME_DIR = Path.of("game");

    private Host() {
    }

    public static synchronized StandInLoader.Started start() {
        if (StandInLoader.current() == null) {
            StandInLoader.start(GAME_DIR);
        }
        SelteNexConfig.SPEC.acceptConfig(SelteNexConfig.SPEC.correct(null).config());
        return StandInLoader.current();
    }

    /** Sets a config value ("group.key") in the loaded config, as an edited file would. */
    public static void config(String path, Object value) {
        SelteNexConfig.SPEC.getConfig().set(path, value instanceof Enum<?> e ? e.name() : value);
    }
}
