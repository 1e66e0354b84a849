// Stand-in for the colony mod's BuildingMiner: the mine, with its miner and the ladder down its shaft.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobMiner;

import net.minecraft.core.BlockPos;

public class BuildingMiner extends AbstractBuildingStructureBuilder {
    private BlockPos ladderLocation;

    public BuildingMiner(IColony colony, BlockPos pos) {
        super(colony, pos);
        this.ladderLocation = pos;
        registerModule(new WorkerBuildingModule(JobMiner.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "miner";
    }

    /** The top of the shaft's ladder; the hut block until set. */
    public BlockPos getLadderLocation() {
        return ladderLocation;
    }

    public void setLadderLocation(BlockPos ladderLocation) {
        this.ladderLocation = ladderLocation.immutable();
    }
}
