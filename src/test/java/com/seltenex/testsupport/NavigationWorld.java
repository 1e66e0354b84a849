package com.seltenex.testsupport;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/** Small worlds for the navigation, bee and herder tests. */
public final class NavigationWorld {
    private NavigationWorld() {
    }

    /** A server level in a dimension of its own, so per-dimension caches of other tests do not reach it. */
    public static ServerLevel level(String dimension) {
        return new ServerLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("test", dimension)));
    }

    /** Fills the box between the two corners with the block. */
    public static void fill(ServerLevel level, BlockPos from, BlockPos to, Block block) {
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
                }
            }
        }
    }

    /** Adds the building to the colony at the given level and corners. */
    public static <B extends AbstractBuilding> B building(IColony colony, B building, int buildingLevel, BlockPos cornerA, BlockPos cornerB) {
        colony.getServerBuildingManager().addBuilding(building);
        building.setBuildingLevel(buildingLevel);
        building.setCorners(cornerA, cornerB);
        return building;
    }

    /** A colony in the level (clear the colony manager between tests). */
    public static IColony colony(ServerLevel level) {
        return IColonyManager.getInstance().createColony(level, "Test", BlockPos.ZERO);
    }

    /** A citizen standing at pos that the building's worker module employed. */
    public static EntityCitizen worker(IColony colony, AbstractBuilding building, BlockPos pos) {
        final ICitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
        final EntityCitizen citizen = ((CitizenManager) colony.getCitizenManager()).spawnOrCreateCitizen(data, colony.getWorld(), pos);
        building.getFirstModuleOccurance(WorkerBuildingModule.class).assignCitizen(data);
        return citizen;
    }
}
