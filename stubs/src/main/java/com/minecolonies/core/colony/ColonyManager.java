// Stand-in for the colony mod's ColonyManager: the colonies of every level, and the shared recipes. Lookups that
// take a level see only the colonies made in that very level object, so separate test worlds stay apart.
package com.minecolonies.core.colony;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.managers.interfaces.IRecipeManager;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.colony.crafting.RecipeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ColonyManager implements IColonyManager {
    public static final ColonyManager INSTANCE = new ColonyManager();

    private final Map<ResourceKey<Level>, List<IColony>> colonies = new LinkedHashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private int topColonyId;

    @Override
    public IColony createColony(Level world, String name, BlockPos center) {
        final Colony colony = new Colony(++topColonyId, world, name, center);
        addColony(colony);
        return colony;
    }

    @Override
    public void addColony(IColony colony) {
        topColonyId = Math.max(topColonyId, colony.getID());
        colonies.computeIfAbsent(colony.getDimension(), d -> new ArrayList<>()).add(colony);
    }

    @Override
    public void removeColony(IColony colony) {
        final List<IColony> inDimension = colonies.get(colony.getDimension());
        if (inDimension != null) {
            inDimension.remove(colony);
        }
    }

    @Override
    public List<IColony> getColonies(Level world) {
        final List<IColony> inLevel = new ArrayList<>();
        for (final IColony colony : colonies.getOrDefault(world.dimension(), List.of())) {
            if (colony.getWorld() == world) {
                inLevel.add(colony);
            }
        }
        return inLevel;
    }

    /** Forgets every colony and recipe, e.g. between tests. */
    public void clear() {
        colonies.clear();
        recipeManager.clear();
        topColonyId = 0;
    }

    @Override
    public List<IColony> getAllColonies() {
        final List<IColony> all = new ArrayList<>();
        colonies.values().forEach(all::addAll);
        return all;
    }

    @Override
    @Nullable
    public IColony getColonyByDimension(int colonyId, ResourceKey<Level> dimension) {
        for (final IColony colony : colonies.getOrDefault(dimension, List.of())) {
            if (colony.getID() == colonyId) {
                return colony;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public IColony getColonyByPosFromWorld(Level world, BlockPos pos) {
        for (final IColony colony : getColonies(world)) {
            if (colony.isCoordInColony(world, pos)) {
                return colony;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public IColony getIColony(Level world, BlockPos pos) {
        return getColonyByPosFromWorld(world, pos);
    }

    @Override
    @Nullable
    public IColony getIColonyByOwner(Level world, Player owner) {
        for (final IColony colony : getColonies(world)) {
            if (colony.getPermissions().getRank(owner) == Rank.OWNER) {
                return colony;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public IColony getClosestColony(Level world, BlockPos pos) {
        IColony closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (final IColony colony : getColonies(world)) {
            final double distance = colony.getCenter().distSqr(pos);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = colony;
            }
        }
        return closest;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return recipeManager;
    }
}
