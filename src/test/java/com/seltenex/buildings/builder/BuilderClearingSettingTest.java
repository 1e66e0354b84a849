package com.seltenex.buildings.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.buildings.modules.settings.SettingKey;
import com.minecolonies.core.colony.buildings.modules.settings.StringSetting;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.seltenex.testsupport.BuilderWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class BuilderClearingSettingTest {
    private final BuilderWorld world = new BuilderWorld();

    @Test
    void builderHutsGetTheClearModeRightAfterTheBuildingMode() {
        final SettingsModule settings = new BuildingBuilder(world.colony, BlockPos.ZERO).getFirstModuleOccurance(SettingsModule.class);

        assertEquals(List.of(BuildingBuilder.BUILDING_MODE, BuilderClearingSettingHelper.CLEAR_MODE, BuildingBuilder.USE_SHEARS),
                List.copyOf(settings.getSettings().keySet()));
        final StringSetting clearMode = settings.getSetting(BuilderClearingSettingHelper.CLEAR_MODE);
        assertEquals("Clearing Strategy", Component.translatable(((SettingKey<?>) BuilderClearingSettingHelper.CLEAR_MODE).getTranslationKey()).getString());
        assertEquals("Top to Bottom", Component.translatable(clearMode.getValue()).getString());
        clearMode.trigger();
        assertEquals("Bottom to Top", Component.translatable(clearMode.getValue()).getString());
    }

    @Test
    void otherSettingsModulesDoNotGetIt() {
        final SettingsModule settings = new SettingsModule();
        settings.with(AbstractBuilding.BREEDING, new BoolSetting(true));

        assertNull(settings.getSetting(BuilderClearingSettingHelper.CLEAR_MODE));
    }
}
