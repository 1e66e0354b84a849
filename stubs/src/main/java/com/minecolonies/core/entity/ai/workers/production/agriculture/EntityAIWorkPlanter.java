// Stand-in for the colony mod's EntityAIWorkPlanter: at START_WORKING the planter asks its hut's plantation modules
// for field work, then mines the block at the action position and picks up what lies around.
package com.minecolonies.core.entity.ai.workers.production.agriculture;

import com.minecolonies.api.colony.buildingextensions.plantation.IPlantationModule;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingPlantation;
import com.minecolonies.core.colony.jobs.JobPlanter;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkPlanter extends AbstractEntityAICrafting<JobPlanter, BuildingPlantation> {
    @Nullable
    private IPlantationModule.PlantationModuleResult activeModuleResult;

    public EntityAIWorkPlanter(JobPlanter job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::decideWork));
    }

    /** Takes the first field work a module asks for and works it; at the hut when there is none. */
    private IAIState decideWork() {
        if (activeModuleResult == null && building != null) {
            for (final IPlantationModule module : building.getModulesByType(IPlantationModule.class)) {
                activeModuleResult = module.decideFieldWork(world);
                if (activeModuleResult != null) {
                    break;
                }
            }
        }
        if (activeModuleResult == null) {
            return startWorkingAtOwnBuilding();
        }
        return handleMiningAction(activeModuleResult.getAction() == IPlantationModule.PlantationModuleResult.ActionToPerform.HARVEST);
    }

    /** Mines the block at the action position; once it is gone, picks up the items around and the work is done. */
    private IAIState handleMiningAction(boolean isHarvest) {
        if (activeModuleResult == null || !mineBlock(activeModuleResult.getActionPosition())) {
            return getState();
        }
        CitizenItemUtils.pickupItems(worker);
        activeModuleResult = null;
        return AIWorkerState.START_WORKING;
    }
}
