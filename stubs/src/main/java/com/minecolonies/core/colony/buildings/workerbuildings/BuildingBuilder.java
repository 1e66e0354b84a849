// Stand-in for the colony mod's BuildingBuilder: the builder's hut, with one builder and its settings.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.buildings.modules.settings.SettingKey;
import com.minecolonies.core.colony.buildings.modules.settings.StringSetting;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class BuildingBuilder extends AbstractBuildingStructureBuilder {
    /** Whether the builder takes orders by itself or only those given to it. */
    public static final ISettingKey<StringSetting> BUILDING_MODE =
            new SettingKey<>(StringSetting.class, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "buildingmode"));
    /** Whether the builder uses shears on leaves. */
    public static final ISettingKey<BoolSetting> USE_SHEARS =
            new SettingKey<>(BoolSetting.class, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "useshears"));

    public BuildingBuilder(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(ModJobs.builder, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new SettingsModule()
                .with(BUILDING_MODE, new StringSetting("automatic", "manual"))
                .with(USE_SHEARS, new BoolSetting(true)));
    }

    @Override
    public String getSchematicName() {
        return "builder";
    }
}
