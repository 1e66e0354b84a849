// Stand-in for the colony mod's ICitizenManager: a colony's citizens by id.
package com.minecolonies.api.colony.managers.interfaces;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public interface ICitizenManager {
    List<ICitizenData> getCitizens();

    @Nullable
    ICitizenData getCivilian(int id);

    /** A new citizen with the next free id, registered in the colony. */
    ICitizenData createAndRegisterCivilianData();

    void removeCivilian(ICitizenData data);

    /** Registers citizen data read from the tag (with a new id when resetId) and spawns it at pos. */
    @Nullable
    ICitizenData resurrectCivilianData(CompoundTag compound, boolean resetId, Level world, BlockPos pos);

    /** Makes every other citizen mourn the citizen (mourn) or stop mourning it. */
    void updateCitizenMourn(ICitizenData data, boolean mourn);

    /** Called when the citizens wake up in the morning. */
    void onWakeUp();

    int getCurrentCitizenCount();

    /** The beds of all residences. */
    int getPotentialMaxCitizens();
}
