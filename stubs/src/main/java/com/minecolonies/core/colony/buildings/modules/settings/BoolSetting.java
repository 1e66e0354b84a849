// Stand-in for the colony mod's BoolSetting: an on/off building setting.
package com.minecolonies.core.colony.buildings.modules.settings;

import com.minecolonies.api.colony.buildings.modules.settings.ISetting;

public class BoolSetting implements ISetting<Boolean> {
    private boolean value;

    public BoolSetting(boolean defaultValue) {
        this.value = defaultValue;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void set(Boolean value) {
        this.value = value;
    }

    public void trigger() {
        value = !value;
    }
}
