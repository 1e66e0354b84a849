// Stand-in for the colony mod's ISetting: a building setting with a current value.
package com.minecolonies.api.colony.buildings.modules.settings;

public interface ISetting<S> {
    S getValue();

    void set(S value);
}
