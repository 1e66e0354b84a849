// Stand-in for the colony mod's ISettingsModule: a building's settings by key.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;

import org.jetbrains.annotations.Nullable;

public interface ISettingsModule extends IBuildingModule {
    /** Adds the setting under the key (unless the key is present); answers this module. */
    <T extends ISetting<?>> ISettingsModule with(ISettingKey<T> key, T setting);

    @Nullable
    <T extends ISetting<?>> T getSetting(ISettingKey<T> key);
}
