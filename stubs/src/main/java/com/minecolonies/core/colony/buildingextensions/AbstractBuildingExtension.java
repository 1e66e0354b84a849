// Stand-in for the colony mod's AbstractBuildingExtension: an extension of a kind at a position.
package com.minecolonies.core.colony.buildingextensions;

import com.minecolonies.api.colony.buildingextensions.IBuildingExtension;
import com.minecolonies.api.colony.buildingextensions.registry.BuildingExtensionRegistries;

import net.minecraft.core.BlockPos;

public abstract class AbstractBuildingExtension implements IBuildingExtension {
    private final BuildingExtensionRegistries.BuildingExtensionEntry extensionType;
    private final BlockPos position;

    protected AbstractBuildingExtension(BuildingExtensionRegistries.BuildingExtensionEntry extensionType, BlockPos position) {
        this.extensionType = extensionType;
        this.position = position.immutable();
    }

    public BuildingExtensionRegistries.BuildingExtensionEntry getBuildingExtensionType() {
        return extensionType;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }
}
