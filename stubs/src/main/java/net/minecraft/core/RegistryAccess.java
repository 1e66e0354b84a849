// Stand-in for Minecraft's RegistryAccess: the registry view a level hands to save and load code.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The view of the built-in registries, which the stand-ins hold as static fields. */
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };
}
