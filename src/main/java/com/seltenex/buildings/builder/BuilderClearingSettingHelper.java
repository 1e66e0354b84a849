/*
 * Adds a two-option clearing-direction setting to a builder's settings module and reads it back.
 * When the building-mode key is registered, the clearing key is added right after it; later,
 * shouldClearFromBottomUp checks both the config switch and the stored choice.
 */
package com.seltenex.buildings.builder;

import com.seltenex.SelteNex;
import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.ISettingsModule;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;
import com.minecolonies.core.colony.buildings.modules.settings.SettingKey;
import com.minecolonies.core.colony.buildings.modules.settings.StringSetting;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a builder setting, next to the building mode, that selects the clearing direction.
 */
public final class BuilderClearingSettingHelper {
    public static final String CLEAR_TOP_DOWN = "com.seltenex.builder.setting.clear.topdown";
    public static final String CLEAR_BOTTOM_UP = "com.seltenex.builder.setting.clear.bottomup";

    public static final ISettingKey<StringSetting> CLEAR_MODE =
            new SettingKey<>(StringSetting.class, ResourceLocation.fromNamespaceAndPath(SelteNex.MOD_ID, "clearmode"));

    private BuilderClearingSettingHelper() {
    }

    /**
     * Hook called with each newly added key; only the building-mode key triggers the extra
     * setting, so the clearing option appears in any module that holds that key and nowhere else.
     */
    public static void onSettingRegistered(@NotNull final ISettingsModule module, @NotNull final ISettingKey<?> addedKey) {
        if (BuildingBuilder.BUILDING_MODE.equals(addedKey)) {
            module.with(
                    CLEAR_MODE,
                    new StringSetting(
                            CLEAR_TOP_DOWN,
                            CLEAR_BOTTOM_UP
                    )
            );
        }
    }

    /**
     * The config switch overrides the stored value: with the option disabled, a building set to
     * bottom-up still reports false.
     */
    public static boolean shouldClearFromBottomUp(@Nullable final IBuilding building) {
        if (building == null || !SelteNexConfig.BUILDER_AND_EXCAVATION.enableBottomUpClearingOption.get()) {
            return false;
        }

        // A building that lacks the setting falls back to top-down, so any value other than the
        // exact bottom-up string yields false.
        final String selected = building.getSettingValueOrDefault(CLEAR_MODE, CLEAR_TOP_DOWN);
        return CLEAR_BOTTOM_UP.equals(selected);
    }
}
