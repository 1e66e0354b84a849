// Stand-in for the colony mod's StringSetting: a choice among fixed strings, the first one by default.
package com.minecolonies.core.colony.buildings.modules.settings;

import java.util.List;

import com.minecolonies.api.colony.buildings.modules.settings.ISetting;

public class StringSetting implements ISetting<String> {
    private final List<String> options;
    private int current;

    public StringSetting(String... options) {
        this.options = List.of(options);
    }

    public List<String> getSettings() {
        return options;
    }

    @Override
    public String getValue() {
        return options.get(current);
    }

    /** Selects the option; values that are not options are ignored. */
    @Override
    public void set(String value) {
        final int index = options.indexOf(value);
        if (index >= 0) {
            current = index;
        }
    }

    /** Moves to the next option, after the last back to the first. */
    public void trigger() {
        current = (current + 1) % options.size();
    }
}
