// Stand-in for the colony mod's BuildingBeekeeper: the beekeeper's hut with the hives it tends, one beekeeper,
// the breeding setting (on) and the list of flowers to breed with.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.ItemListModule;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.jobs.JobBeekeeper;

import net.minecraft.core.BlockPos;

public class BuildingBeekeeper extends AbstractBuilding {
    private final Set<BlockPos> hives = new LinkedHashSet<>();

    public BuildingBeekeeper(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobBeekeeper.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new SettingsModule()).with(BREEDING, new BoolSetting(true));
        registerModule(new ItemListModule("flowers"));
    }

    @Override
    public String getSchematicName() {
        return "beekeeper";
    }

    public Set<BlockPos> getHives() {
        return hives;
    }

    public void addHive(BlockPos pos) {
        hives.add(pos.immutable());
        markDirty();
    }
}
