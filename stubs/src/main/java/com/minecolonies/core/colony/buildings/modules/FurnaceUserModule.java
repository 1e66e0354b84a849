// Stand-in for the colony mod's FurnaceUserModule: the furnaces a building's workers use.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;

import net.minecraft.core.BlockPos;

/**
 * Hands out copies of its list; adding skips a position it already holds.
 */
public class FurnaceUserModule extends AbstractBuildingModule {
    private final List<BlockPos> furnaces = new ArrayList<>();

    public List<BlockPos> getFurnaces() {
        return new ArrayList<>(furnaces);
    }

    public void addFurnace(BlockPos pos) {
        if (!furnaces.contains(pos)) {
            furnaces.add(pos.immutable());
            markDirty();
        }
    }

    public void removeFurnace(BlockPos pos) {
        furnaces.remove(pos);
        markDirty();
    }
}
