/*
 * Verifies that a builder hut's settings module places the clearing-mode setting between the
 * building-mode and shears settings, and that the clearing setting shows its translated label and
 * flips between its two strategies when triggered.
 */
package com.seltenex.buildings.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.settings.SettingKey;
import com.minecolonies.core.colony.buildings.modules.settings.StringSetting;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.seltenex.testsupport.BuilderWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class BuilderClearingSettingTest {
    @Test
    void builderHutsGetTheClearModeRightAfterTheBuildingMode() {
        final SettingsModule settings = new BuildingBuilder(new BuilderWorld().colony, BlockPos.ZERO).getFirstModuleOccurance(SettingsModule.class);

        // The key order is compared as a list, so it relies on the settings map keeping insertion
        // order; the clear mode must sit second, right after building mode.
        assertEquals(List.of(BuildingBuilder.BUILDING_MODE, BuilderClearingSettingHelper.CLEAR_MODE, BuildingBuilder.USE_SHEARS),
                List.copyOf(settings.getSettings().keySet()));
        final StringSetting clearMode = settings.getSetting(BuilderClearingSettingHelper.CLEAR_MODE);
        assertEquals("Clearing Strategy", Component.translatable(((SettingKey<?>) BuilderClearingSettingHelper.CLEAR_MODE).getTranslationKey()).getString());
        assertEquals("Top to Bottom", Component.translatable(clearMode.getValue()).getString());
        // Triggering advances the string setting to its next value, from top-to-bottom to
        // bottom-to-top.
        clearMode.trigger();
        assertEquals("Bottom to Top", Component.translatable(clearMode.getValue()).getString());
    }
}
