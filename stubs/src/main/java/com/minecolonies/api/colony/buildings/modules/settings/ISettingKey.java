// Stand-in for the colony mod's ISettingKey: names a setting and its type.
package com.minecolonies.api.colony.buildings.modules.settings;

import net.minecraft.resources.ResourceLocation;

public interface ISettingKey<T extends ISetting<?>> {
    Class<T> getType();

    ResourceLocation getUniqueId();
}
