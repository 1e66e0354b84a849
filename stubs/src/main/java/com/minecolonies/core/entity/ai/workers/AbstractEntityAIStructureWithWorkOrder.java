// Stand-in for the colony mod's AbstractEntityAIStructureWithWorkOrder: a structure worker AI whose structure
// comes from its hut's work order. An idle worker with an order loads it: LOAD_STRUCTURE places the order's
// blueprint (resuming the stage stored in the hut) and goes on to BUILDING_STEP.
package com.minecolonies.core.entity.ai.workers;

import com.minecolonies.api.colony.workorders.IBuilderWorkOrder;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.jobs.AbstractJobStructure;
import com.minecolonies.core.entity.ai.workers.util.BuildingProgressStage;
import com.minecolonies.core.entity.ai.workers.util.BuildingStructureHandler;

public abstract class AbstractEntityAIStructureWithWorkOrder<J extends AbstractJobStructure<?, J>, B extends AbstractBuildingStructureBuilder>
        extends AbstractEntityAIStructure<J, B> {
    protected AbstractEntityAIStructureWithWorkOrder(J job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.IDLE, this::checkForWorkOrder, () -> AIWorkerState.LOAD_STRUCTURE, 1));
        registerTarget(new TickingTransition<>(AIWorkerState.LOAD_STRUCTURE, this::loadStructure));
    }

    /** Whether the hut holds an order; without one the structure is dropped. */
    protected boolean checkForWorkOrder() {
        if (building != null && building.hasWorkOrder()) {
            return true;
        }
        resetCurrentStructure();
        return false;
    }

    /** A worker with an order goes to it from where it stands (IDLE loads it); without one it walks to its hut. */
    @Override
    protected IAIState startWorkingAtOwnBuilding() {
        return checkForWorkOrder() ? AIWorkerState.IDLE : super.startWorkingAtOwnBuilding();
    }

    /** Places the order's blueprint at its location, at the stage stored in the hut. */
    protected IAIState loadStructure() {
        if (!checkForWorkOrder()) {
            return AIWorkerState.IDLE;
        }
        final IBuilderWorkOrder order = building.getWorkOrder();
        final BuildingStructureHandler<J, B> structure =
                new BuildingStructureHandler<>(world, order.getLocation(), order.getBlueprint(), BuildingProgressStage.values());
        if (building.getProgress() != null) {
            structure.setStage(building.getProgress().getB());
        }
        setStructurePlacer(structure);
        return AIWorkerState.BUILDING_STEP;
    }
}
