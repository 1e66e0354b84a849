// Stand-in for the colony mod's AbstractBuildingStructureBuilder: the hut of a structure worker, holding its
// work order and how far the worker got (a blueprint position and a stage).
package com.minecolonies.core.colony.buildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.workorders.IBuilderWorkOrder;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.entity.ai.workers.util.BuildingProgressStage;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractBuildingStructureBuilder extends AbstractBuilding {
    @Nullable
    private IBuilderWorkOrder workOrder;
    @Nullable
    private Tuple<BlockPos, BuildingProgressStage> progress;

    protected AbstractBuildingStructureBuilder(IColony colony, BlockPos pos) {
        super(colony, pos);
    }

    public boolean hasWorkOrder() {
        return workOrder != null;
    }

    @Nullable
    public IBuilderWorkOrder getWorkOrder() {
        return workOrder;
    }

    /** Takes the order (or none); progress starts over. */
    public void setWorkOrder(@Nullable IBuilderWorkOrder workOrder) {
        this.workOrder = workOrder;
        this.progress = null;
        markDirty();
    }

    /** The blueprint position reached (null: none yet) and the stage; null before the work began. */
    @Nullable
    public Tuple<BlockPos, BuildingProgressStage> getProgress() {
        return progress;
    }

    public void setProgressPos(@Nullable BlockPos pos, BuildingProgressStage stage) {
        this.progress = new Tuple<>(pos, stage);
        markDirty();
    }

    /** Moves the stored progress to the start of the following stage. */
    public void nextStage() {
        if (progress != null && progress.getB().ordinal() + 1 < BuildingProgressStage.values().length) {
            setProgressPos(null, BuildingProgressStage.values()[progress.getB().ordinal() + 1]);
        }
    }
}
