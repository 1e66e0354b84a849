// Stand-in for the colony mod's BuildingStructureHandler: a work order's blueprint placed in the level, and the
// stage of the structure worker's passes over it.
package com.minecolonies.core.entity.ai.workers.util;

import java.util.Arrays;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.jobs.AbstractJobStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BuildingStructureHandler<J extends AbstractJobStructure<?, J>, B extends AbstractBuildingStructureBuilder> implements IStructureHandler {
    private final Level world;
    private final BlockPos worldPos;
    private final Blueprint blueprint;
    private final BuildingProgressStage[] stages;
    private int stageIndex;

    public BuildingStructureHandler(Level world, BlockPos worldPos, Blueprint blueprint, BuildingProgressStage[] stages) {
        this.world = world;
        this.worldPos = worldPos.immutable();
        this.blueprint = blueprint;
        this.stages = stages.clone();
    }

    @Override
    public Level getWorld() {
        return world;
    }

    @Override
    public Blueprint getBluePrint() {
        return blueprint;
    }

    @Override
    public BlockPos getWorldPos() {
        return worldPos;
    }

    /** The current stage. */
    public BuildingProgressStage getStage() {
        return stages[stageIndex];
    }

    /** Continues at the stage (a stage the handler does not make is ignored). */
    public void setStage(BuildingProgressStage stage) {
        final int index = Arrays.asList(stages).indexOf(stage);
        if (index >= 0) {
            stageIndex = index;
        }
    }

    /** Moves to the next stage; false when the current one was the last. */
    public boolean nextStage() {
        if (stageIndex + 1 >= stages.length) {
            return false;
        }
        stageIndex++;
        return true;
    }
}
