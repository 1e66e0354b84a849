// Stand-in for the colony mod's ICitizenData: everything the colony keeps about a citizen, whether or not its
// entity is loaded.
package com.minecolonies.api.colony;

import java.util.Optional;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.interactionhandling.IInteractionResponseHandler;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenFoodHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenSkillHandler;
import com.minecolonies.api.inventory.InventoryCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public interface ICitizenData extends ICivilianData {
    void setName(String name);

    Optional<AbstractEntityCitizen> getEntity();

    /** Links the loaded entity (or none) to this data. */
    void setEntity(@Nullable AbstractEntityCitizen entity);

    /** Spawns the entity at the last position when it is missing. */
    void updateEntityIfNecessary();

    @Nullable
    IJob<?> getJob();

    void setJob(@Nullable IJob<?> job);

    @Nullable
    IBuilding getHomeBuilding();

    void setHomeBuilding(@Nullable IBuilding building);

    @Nullable
    IBuilding getWorkBuilding();

    void setWorkBuilding(@Nullable IBuilding building);

    boolean isWorking();

    void setWorking(boolean working);

    double getSaturation();

    void setSaturation(double saturation);

    void increaseSaturation(double amount);

    void decreaseSaturation(double amount);

    boolean justAte();

    void setJustAte(boolean justAte);

    boolean isAsleep();

    void setAsleep(boolean asleep);

    boolean isChild();

    void setIsChild(boolean child);

    boolean isFemale();

    void setGender(boolean female);

    int getVoiceProfile();

    boolean hasCustomTexture();

    void setParents(String firstParent, String secondParent);

    @Nullable
    BlockPos getLastPosition();

    void setLastPosition(@Nullable BlockPos pos);

    /** Where the citizen's current business is: set explicitly, else its work, home or last position. */
    @Nullable
    BlockPos getStatusPosition();

    void setStatusPosition(@Nullable BlockPos pos);

    void setVisibleStatus(@Nullable VisibleCitizenStatus status);

    @Nullable
    VisibleCitizenStatus getVisibleStatus();

    /** Raises an inquiry the citizen puts to the players. */
    void triggerInteraction(IInteractionResponseHandler interaction);

    InventoryCitizen getInventory();

    ICitizenSkillHandler getCitizenSkillHandler();

    ICitizenFoodHandler getCitizenFoodHandler();

    ICitizenDiseaseHandler getCitizenDiseaseHandler();

    ICitizenMournHandler getCitizenMournHandler();

    ICitizenHappinessHandler getCitizenHappinessHandler();

    CompoundTag serializeNBT(HolderLookup.Provider provider);

    /** Reads everything but the id from the tag. */
    void deserializeNBT(HolderLookup.Provider provider, CompoundTag compound);
}
