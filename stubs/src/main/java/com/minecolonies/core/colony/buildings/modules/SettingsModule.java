// Stand-in for the colony mod's SettingsModule: a building's settings by key, in the order they were added.
package com.minecolonies.core.colony.buildings.modules;

import java.util.LinkedHashMap;
import java.util.Map;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.ISettingsModule;
import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;

import org.jetbrains.annotations.Nullable;

/**
 * with keeps a key's first setting; getSetting gives null when none is stored or its type differs
 * from the key's.
 */
public class SettingsModule extends AbstractBuildingModule implements ISettingsModule {
    private final Map<ISettingKey<?>, ISetting<?>> settings = new LinkedHashMap<>();

    @Override
    public <T extends ISetting<?>> ISettingsModule with(ISettingKey<T> key, T setting) {
        settings.putIfAbsent(key, setting);
        return this;
    }

    @Override
    @Nullable
    public <T extends ISetting<?>> T getSetting(ISettingKey<T> key) {
        final ISetting<?> setting = settings.get(key);
        return key.getType().isInstance(setting) ? key.getType().cast(setting) : null;
    }

    public Map<ISettingKey<?>, ISetting<?>> getSettings() {
        return settings;
    }
}
