// Stand-in for the colony mod's EmptyView: the view of a building that shows nothing beyond the common view.
package com.minecolonies.core.colony.buildings.views;

import net.minecraft.core.BlockPos;

public class EmptyView extends AbstractBuildingView {
    public EmptyView(BlockPos location) {
        super(location);
    }
}
