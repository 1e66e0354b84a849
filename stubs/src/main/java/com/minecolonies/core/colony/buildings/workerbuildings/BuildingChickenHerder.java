// Stand-in for the colony mod's BuildingChickenHerder: the chicken herder's hut, with one herder and the breeding setting (on).
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.jobs.JobChickenHerder;

import net.minecraft.core.BlockPos;

public class BuildingChickenHerder extends AbstractBuilding {
    public BuildingChickenHerder(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobChickenHerder.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new SettingsModule()).with(BREEDING, new BoolSetting(true));
    }

    @Override
    public String getSchematicName() {
        return "chickenherder";
    }
}
