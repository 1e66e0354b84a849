package com.seltenex.workers.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingMiner;
import com.minecolonies.core.colony.workorders.WorkOrderBuilding;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.seltenex.config.BuilderAndExcavationConfig.WorkMode;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class BuilderOrdersAnywhereTest {
    private final BuilderWorld world = new BuilderWorld();
    private final EntityAIStructureBuilder ai = world.builder(BlockPos.ZERO, new BlockPos(30, 0, 0));
    private final BuildingBuilder hut = ai.building;
    private final WorkOrderBuilding farOrder = new WorkOrderBuilding(new BlockPos(500, 0, 0), new Blueprint(1, 1, 1), 1);

    /** The state the builder, 30 blocks from its hut with no order (START_WORKING), goes to once it has one. */
    private AIWorkerState startWorking() {
        hut.setWorkOrder(null);
        ai.resetAI();
        ai.tick();
        hut.setWorkOrder(farOrder);
        ai.tick();
        return (AIWorkerState) ai.getState();
    }

    @Test
    void buildersTakeOrdersAnywhere() {
        assertTrue(farOrder.canBuild(hut));
        assertFalse(farOrder.tooFarFromAnyBuilder(world.colony, 1));
        assertEquals(AIWorkerState.LOAD_STRUCTURE, startWorking());

        Host.config("builderAndExcavation.builderAcceptOrdersAnywhere", false);
        assertFalse(farOrder.canBuild(hut));
        assertTrue(farOrder.tooFarFromAnyBuilder(world.colony, 1));
        assertEquals(AIWorkerState.START_WORKING, startWorking(), "walks back to its hut first");

        Host.config("builderAndExcavation.builderWorkMode", WorkMode.GOD);
        assertTrue(farOrder.canBuild(hut));
    }

    @Test
    void anywhereStillNeedsAStaffedBuilderHutOfTheLevel() {
        final WorkOrderBuilding nearOrder = new WorkOrderBuilding(new BlockPos(5, 0, 0), new Blueprint(1, 1, 1), 1);
        assertFalse(new WorkOrderBuilding(new BlockPos(5, 0, 0), new Blueprint(1, 1, 1), 2).canBuild(hut));
        assertFalse(nearOrder.canBuild(world.building(new BuildingMiner(world.colony, new BlockPos(0, 0, 9)), 5)));

        hut.getFirstModuleOccurance(WorkerBuildingModule.class).removeCitizen(ai.getJob().getCitizen());
        assertTrue(nearOrder.tooFarFromAnyBuilder(world.colony, 1));
    }
}
