// Stand-in for the colony mod's BuildingExtensionsModule: the extension (e.g. a farm field) a building works now.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildingextensions.IBuildingExtension;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;

import org.jetbrains.annotations.Nullable;

public class BuildingExtensionsModule extends AbstractBuildingModule {
    @Nullable
    private IBuildingExtension currentExtension;

    /** The extension the building works next. */
    public void setCurrentExtension(@Nullable IBuildingExtension extension) {
        this.currentExtension = extension;
        markDirty();
    }

    @Nullable
    public IBuildingExtension getCurrentExtension() {
        return currentExtension;
    }
}
