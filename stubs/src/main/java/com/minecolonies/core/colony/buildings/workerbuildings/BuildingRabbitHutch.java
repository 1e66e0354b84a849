// Stand-in for the colony mod's BuildingRabbitHutch: the rabbit herder's hutch, with one herder and the breeding setting (on).
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.jobs.JobRabbitHerder;

import net.minecraft.core.BlockPos;

public class BuildingRabbitHutch extends AbstractBuilding {
    public BuildingRabbitHutch(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobRabbitHerder.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new SettingsModule()).with(BREEDING, new BoolSetting(true));
    }

    @Override
    public String getSchematicName() {
        return "rabbithutch";
    }
}
