// Stand-in for the colony mod's BuildingLumberjack: the forester's hut and the nether trees it planted.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobLumberjack;

import net.minecraft.core.BlockPos;

public class BuildingLumberjack extends AbstractBuilding {
    private final List<BlockPos> netherTrees = new ArrayList<>();

    public BuildingLumberjack(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new CraftingWorkerBuildingModule(JobLumberjack.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "lumberjack";
    }

    /** Remembers a planted nether tree, which the forester then tends. */
    public void addNetherTree(BlockPos pos) {
        if (!netherTrees.contains(pos)) {
            netherTrees.add(pos.immutable());
            markDirty();
        }
    }

    public List<BlockPos> getNetherTrees() {
        return new ArrayList<>(netherTrees);
    }
}
