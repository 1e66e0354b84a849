// Stand-in for Minecraft's HolderLookup: only the Provider that save and load methods take.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or load call may look things up in. */
    interface Provider {
    }
}
