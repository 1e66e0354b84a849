// Stand-in for the colony mod's Colony: an id, a name, a level and a claimed square around its centre, with
// its citizens, buildings and sub-managers.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.api.colony.managers.interfaces.IColonyPackageManager;
import com.minecolonies.api.colony.managers.interfaces.IRaiderManager;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;
import com.minecolonies.api.colony.managers.interfaces.IVisitorManager;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.research.IResearchManager;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.colony.managers.ColonyPackageManager;
import com.minecolonies.core.colony.managers.RaidManager;
import com.minecolonies.core.colony.managers.RegisteredStructureManager;
import com.minecolonies.core.colony.managers.StatisticsManager;
import com.minecolonies.core.colony.managers.VisitorManager;
import com.minecolonies.core.colony.permissions.Permissions;
import com.minecolonies.core.colony.requestsystem.management.StandardRequestManager;
import com.minecolonies.core.research.ResearchManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Colony implements IColony {
    /** Half the side of the claimed square, in blocks, until changed. */
    public static final int DEFAULT_CLAIM_RADIUS = 64;

    private final int id;
    private final Level world;
    private final BlockPos center;
    private String name;
    private int claimRadius = DEFAULT_CLAIM_RADIUS;
    private final CitizenManager citizenManager = new CitizenManager(this);
    private final RegisteredStructureManager buildingManager = new RegisteredStructureManager();
    private final Permissions permissions = new Permissions();
    private final RaidManager raidManager = new RaidManager();
    private final ColonyPackageManager packageManager = new ColonyPackageManager(this);
    private final VisitorManager visitorManager = new VisitorManager();
    private final StatisticsManager statisticsManager = new StatisticsManager();
    private final StandardRequestManager requestManager = new StandardRequestManager();
    private final ResearchManager researchManager = new ResearchManager();

    public Colony(int id, Level world, String name, BlockPos center) {
        this.id = id;
        this.world = world;
        this.name = name;
        this.center = center;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Level getWorld() {
        return world;
    }

    @Override
    public ResourceKey<Level> getDimension() {
        return world.dimension();
    }

    @Override
    public BlockPos getCenter() {
        return center;
    }

    public int getClaimRadius() {
        return claimRadius;
    }

    public void setClaimRadius(int claimRadius) {
        this.claimRadius = claimRadius;
    }

    @Override
    public boolean isCoordInColony(Level level, BlockPos pos) {
        // Colony membership here is a square reaching claimRadius blocks from the centre on X and
        // Z, at any height, in the colony's dimension. The mod decides it by the chunk claims
        // recorded for the colony.
        return level.dimension().equals(world.dimension())
                && Math.abs(pos.getX() - center.getX()) <= claimRadius
                && Math.abs(pos.getZ() - center.getZ()) <= claimRadius;
    }

    @Override
    public int getDay() {
        return (int) (world.getDayTime() / 24000L);
    }

    @Override
    public ICitizenManager getCitizenManager() {
        return citizenManager;
    }

    @Override
    public IRegisteredStructureManager getServerBuildingManager() {
        return buildingManager;
    }

    @Override
    public IPermissions getPermissions() {
        return permissions;
    }

    @Override
    public IRaiderManager getRaiderManager() {
        return raidManager;
    }

    @Override
    public IColonyPackageManager getPackageManager() {
        return packageManager;
    }

    @Override
    public IVisitorManager getVisitorManager() {
        return visitorManager;
    }

    @Override
    public IStatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    @Override
    public IRequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public IResearchManager getResearchManager() {
        return researchManager;
    }

    @Override
    public String toString() {
        return "Colony{" + id + " " + name + " at " + center + "}";
    }
}
