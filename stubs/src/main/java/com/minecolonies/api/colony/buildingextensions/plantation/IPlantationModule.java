// Stand-in for the colony mod's IPlantationModule: a plantation module deciding what its field needs done next.
package com.minecolonies.api.colony.buildingextensions.plantation;

import com.minecolonies.api.colony.buildings.modules.IBuildingModule;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public interface IPlantationModule extends IBuildingModule {
    /** The work the field needs now, or null when it needs none. */
    @Nullable
    PlantationModuleResult decideFieldWork(Level world);

    /** What to do, and where. */
    class PlantationModuleResult {
        private final ActionToPerform action;
        private final BlockPos actionPosition;

        public PlantationModuleResult(ActionToPerform action, BlockPos actionPosition) {
            this.action = action;
            this.actionPosition = actionPosition;
        }

        public ActionToPerform getAction() {
            return action;
        }

        public BlockPos getActionPosition() {
            return actionPosition;
        }

        public enum ActionToPerform {
            HARVEST,
            CLEAR
        }
    }
}
