// Stand-in for the colony mod's GraveData: the saved data of the citizen buried in a grave.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IGraveData;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public class GraveData implements IGraveData {
    @Nullable
    private CompoundTag citizenDataNBT;

    @Override
    @Nullable
    public CompoundTag getCitizenDataNBT() {
        return citizenDataNBT;
    }

    public void setCitizenDataNBT(@Nullable CompoundTag citizenDataNBT) {
        this.citizenDataNBT = citizenDataNBT;
    }
}
