// Stand-in for NeoForge's ModContainer: registerConfig reads config/<file name>, writing the defaults when absent.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModContainer {
    private static final Logger LOGGER = LoggerFactory.getLogger("stand-in loader");

    private final String modId;
    private final Path configDir;
    private final Map<String, ModConfig.Type> configs = new LinkedHashMap<>();

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public String getModId() {
        return modId;
    }

    /** File name → type of each config this mod registered. */
    public Map<String, ModConfig.Type> getConfigs() {
        return configs;
    }

    /**
     * Reads, corrects and applies the file at once for every type, SERVER included, from this
     * container's config folder; NeoForge loads most types later in startup and keeps SERVER
     * configs per world.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        final Path file = configDir.resolve(fileName);
        try {
            final CommentedConfig read = Files.exists(file)
                    ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR)
                    : null;
            final ModConfigSpec.Corrected corrected = spec.correct(read);
            if (corrected.changed()) {
                Files.createDirectories(configDir);
                new TomlWriter().write(corrected.config(), file, WritingMode.REPLACE);
                LOGGER.info("{} config {}: {}", modId, read == null ? "written with defaults" : "corrected", file);
            }
            spec.acceptConfig(corrected.config());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configs.put(fileName, type);
    }
}
