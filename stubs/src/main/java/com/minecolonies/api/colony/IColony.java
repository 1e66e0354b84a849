// Stand-in for the colony mod's IColony: a colony in a level, with its citizens, buildings and sub-managers.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.api.colony.managers.interfaces.IColonyPackageManager;
import com.minecolonies.api.colony.managers.interfaces.IRaiderManager;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;
import com.minecolonies.api.colony.managers.interfaces.IVisitorManager;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.research.IResearchManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColony {
    int getID();

    String getName();

    Level getWorld();

    ResourceKey<Level> getDimension();

    /** The colony's centre (its town hall position). */
    BlockPos getCenter();

    /** Whether the position lies in this colony's level and within its claimed area. */
    boolean isCoordInColony(Level world, BlockPos pos);

    /** The number of days the colony's level has run. */
    int getDay();

    ICitizenManager getCitizenManager();

    IRegisteredStructureManager getServerBuildingManager();

    IPermissions getPermissions();

    IRaiderManager getRaiderManager();

    IColonyPackageManager getPackageManager();

    IVisitorManager getVisitorManager();

    IStatisticsManager getStatisticsManager();

    IRequestManager getRequestManager();

    IResearchManager getResearchManager();
}
