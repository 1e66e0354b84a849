// Stand-in for the colony mod's IBuilderWorkOrder: an order to build a blueprint at a position.
package com.minecolonies.api.colony.workorders;

import com.ldtteam.structurize.blueprints.v1.Blueprint;

import net.minecraft.core.BlockPos;

public interface IBuilderWorkOrder {
    /** Where the blueprint's low corner goes. */
    BlockPos getLocation();

    Blueprint getBlueprint();
}
