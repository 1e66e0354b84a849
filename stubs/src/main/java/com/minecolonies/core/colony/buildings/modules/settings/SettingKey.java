// Stand-in for the colony mod's SettingKey: a setting type and id; equal when both are.
package com.minecolonies.core.colony.buildings.modules.settings;

import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;

import net.minecraft.resources.ResourceLocation;

public class SettingKey<T extends ISetting<?>> implements ISettingKey<T> {
    private final Class<T> type;
    private final ResourceLocation id;

    public SettingKey(Class<T> type, ResourceLocation id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public ResourceLocation getUniqueId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SettingKey<?> key && key.type == type && key.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "SettingKey{" + id + "}";
    }

    /** The translation key of the setting's label in a building's settings window. */
    public String getTranslationKey() {
        return "com.minecolonies.coremod.setting." + id;
    }
}
