// Stand-in for the colony mod's IColonyManager: finds colonies by id, level and position; knows the recipes.
package com.minecolonies.api.colony;

import java.util.List;

import com.minecolonies.api.colony.managers.interfaces.IRecipeManager;
import com.minecolonies.core.colony.ColonyManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public interface IColonyManager {
    static IColonyManager getInstance() {
        return ColonyManager.INSTANCE;
    }

    /** Makes a colony centred on center in the world, registers it and answers it. */
    IColony createColony(Level world, String name, BlockPos center);

    /** Registers a colony made elsewhere. */
    void addColony(IColony colony);

    void removeColony(IColony colony);

    List<IColony> getColonies(Level world);

    List<IColony> getAllColonies();

    @Nullable
    IColony getColonyByDimension(int colonyId, ResourceKey<Level> dimension);

    @Nullable
    IColony getColonyByPosFromWorld(Level world, BlockPos pos);

    @Nullable
    IColony getIColony(Level world, BlockPos pos);

    @Nullable
    IColony getIColonyByOwner(Level world, Player owner);

    @Nullable
    IColony getClosestColony(Level world, BlockPos pos);

    IRecipeManager getRecipeManager();
}
