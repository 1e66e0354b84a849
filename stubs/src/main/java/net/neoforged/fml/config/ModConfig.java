// Stand-in for NeoForge's ModConfig: only the config types are used.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private ModConfig() {
    }
}
