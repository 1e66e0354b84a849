// Stand-in for Minecraft's RegistryAccess: the game's registries.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
}
