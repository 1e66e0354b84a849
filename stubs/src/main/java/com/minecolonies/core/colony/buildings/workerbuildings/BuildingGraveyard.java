// Stand-in for the colony mod's BuildingGraveyard: the undertaker's building and the graves it has to see to.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.tileentities.TileEntityGrave;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class BuildingGraveyard extends AbstractBuilding {
    private final List<BlockPos> pendingGraves = new ArrayList<>();

    public BuildingGraveyard(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(ModJobs.undertaker, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "graveyard";
    }

    public void addGrave(BlockPos pos) {
        pendingGraves.add(pos.immutable());
    }

    /** The first listed grave still standing (graves gone are dropped from the list), or null. */
    @Nullable
    public BlockPos getGraveToWorkOn() {
        pendingGraves.removeIf(pos -> !(getColony().getWorld().getBlockEntity(pos) instanceof TileEntityGrave));
        return pendingGraves.isEmpty() ? null : pendingGraves.get(0);
    }
}
