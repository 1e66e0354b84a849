// Stand-in for the colony mod's ModBuildings: the registered kinds of building the stand-ins know.
package com.minecolonies.api.colony.buildings;

import java.util.function.Supplier;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTavern;

import net.minecraft.resources.ResourceLocation;

public final class ModBuildings {
    /**
     * Unlike the colony mod's tavern entry, this one names no module producers, so taverns made
     * from it get no modules.
     */
    private static final BuildingEntry TAVERN = new BuildingEntry.Builder()
            .setRegistryName(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "tavern"))
            .setBuildingProducer(BuildingTavern::new)
            .createBuildingEntry();
    public static final Supplier<BuildingEntry> tavern = () -> TAVERN;

    private ModBuildings() {
    }
}
