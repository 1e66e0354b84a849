// Stand-in for the colony mod's IBuilding: a colony building with a level, a position, corners, modules,
// settings and containers.
package com.minecolonies.api.colony.buildings;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;
import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.requestsystem.request.IRequest;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public interface IBuilding {
    IColony getColony();

    /** The position of the building's hut block. */
    BlockPos getPosition();

    int getBuildingLevel();

    void setBuildingLevel(int level);

    int getMaxBuildingLevel();

    /** The level this building counts as for its residents' demands; its own level here. */
    int getBuildingLevelEquivalent();

    String getCustomName();

    void setCustomName(String name);

    /** The name of the building's kind, e.g. "cook". */
    String getSchematicName();

    /** The two opposite corners of the building's box, in either order. */
    Tuple<BlockPos, BlockPos> getCorners();

    void setCorners(BlockPos first, BlockPos second);

    boolean isInBuilding(BlockPos pos);

    @Nullable
    BuildingEntry getBuildingType();

    /** The module the producer made for this building, or null. */
    @Nullable
    <M extends IBuildingModule, V> M getModule(BuildingEntry.ModuleProducer<M, V> producer);

    @Nullable
    <M extends IBuildingModule> M getFirstModuleOccurance(Class<M> type);

    @Nullable
    <M extends IBuildingModule> M getModuleMatching(Class<M> type, Predicate<? super M> predicate);

    <M extends IBuildingModule> List<M> getModulesByType(Class<M> type);

    List<IBuildingModule> getModules();

    /** The setting's value, or def when the building has no such setting. */
    <T extends ISetting<S>, S> S getSettingValueOrDefault(ISettingKey<T> key, S def);

    /** The citizens its worker and living modules hold. */
    Collection<ICitizenData> getAllAssignedCitizen();

    /** Every container of the building (the hut's own inventory first) seen as one item handler. */
    IItemHandler getItemHandlerCap();

    /** The open requests the citizen made at this building. */
    Collection<IRequest<?>> getOpenRequests(int citizenId);

    /** Whether a citizen working here may eat the stack; a plain building keeps nothing back. */
    boolean canEat(ItemStack stack);
}
