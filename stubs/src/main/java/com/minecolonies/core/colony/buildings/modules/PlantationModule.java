// Stand-in for the colony mod's plantation modules: one plant's field, at the positions the hut's plan tags for it;
// a grown plant there is harvested.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.buildingextensions.plantation.IPlantationModule;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class PlantationModule extends AbstractBuildingModule implements IPlantationModule {
    private final String fieldTag;
    private final Block plant;

    public PlantationModule(String fieldTag, Block plant) {
        this.fieldTag = fieldTag;
        this.plant = plant;
    }

    /** Harvest at the first field position the plant stands on; null when none does. */
    @Override
    @Nullable
    public PlantationModuleResult decideFieldWork(Level world) {
        for (final BlockPos pos : ((AbstractBuilding) building).getLocationsFromTag(fieldTag)) {
            if (world.getBlockState(pos).is(plant)) {
                return new PlantationModuleResult(PlantationModuleResult.ActionToPerform.HARVEST, pos);
            }
        }
        return null;
    }
}
