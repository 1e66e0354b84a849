// Stand-in for the colony mod's IGraveData: what a grave knows of the citizen buried in it.
package com.minecolonies.api.colony;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public interface IGraveData {
    /** The buried citizen's saved data, or null. */
    @Nullable
    CompoundTag getCitizenDataNBT();
}
