// Stand-in for the colony mod's BuildingExtensionRegistries: the kinds of building extensions.
package com.minecolonies.api.colony.buildingextensions.registry;

import com.minecolonies.api.util.constant.Constants;

import net.minecraft.resources.ResourceLocation;

public final class BuildingExtensionRegistries {
    public static final BuildingExtensionEntry farmField =
            new BuildingExtensionEntry(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "farmfield"));

    private BuildingExtensionRegistries() {
    }

    /** A kind of building extension. */
    public static class BuildingExtensionEntry {
        private final ResourceLocation key;

        public BuildingExtensionEntry(ResourceLocation key) {
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }
    }
}
