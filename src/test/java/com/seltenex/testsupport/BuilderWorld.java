package com.seltenex.testsupport;

import java.util.function.BooleanSupplier;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.colony.workorders.WorkOrderBuilding;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The started mod with a fresh level and a colony centred on 0,0,0: huts, workers, work orders and ticking. */
public final class BuilderWorld {
    public final ServerLevel level = new ServerLevel();
    public final IColony colony;

    public BuilderWorld() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        colony = IColonyManager.getInstance().createColony(level, "Test", BlockPos.ZERO);
    }

    /** A stone floor at y = -1 over x and z from -size to size, nothing below it. */
    public BuilderWorld floor(int size) {
        for (int x = -size; x <= size; x++) {
            for (int z = -size; z <= size; z++) {
                set(new BlockPos(x, -1, z), Blocks.STONE);
            }
        }
        return this;
    }

    public void set(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    public <B extends AbstractBuilding> B building(B building, int buildingLevel) {
        colony.getServerBuildingManager().addBuilding(building);
        building.setBuildingLevel(buildingLevel);
        return building;
    }

    public EntityCitizen citizen(BlockPos pos) {
        return ((CitizenManager) colony.getCitizenManager()).spawnOrCreateCitizen(colony.getCitizenManager().createAndRegisterCivilianData(), level, pos);
    }

    /** A citizen at pos with the job of the building's first worker module and an iron pickaxe in slot 0. */
    public ICitizenData worker(AbstractBuilding building, BlockPos pos) {
        return worker(building.getFirstModuleOccurance(WorkerBuildingModule.class), pos);
    }

    public ICitizenData worker(WorkerBuildingModule module, BlockPos pos) {
        final ICitizenData data = citizen(pos).getCitizenData();
        module.assignCitizen(data);
        data.getInventory().insertItem(0, new ItemStack(Items.IRON_PICKAXE), false);
        return data;
    }

    public static AbstractEntityCitizen entity(ICitizenData data) {
        return data.getEntity().orElseThrow();
    }

    /** A level-1 builder hut at hut, its builder at pos, and the builder's AI. */
    public EntityAIStructureBuilder builder(BlockPos hut, BlockPos pos) {
        return new EntityAIStructureBuilder((JobBuilder) worker(building(new BuildingBuilder(colony, hut), 1), pos).getJob());
    }

    public static void order(AbstractBuildingStructureBuilder hut, BlockPos location, Blueprint blueprint) {
        hut.setWorkOrder(new WorkOrderBuilding(location, blueprint, 1));
    }

    /** Ticks the level until done holds, at most max ticks; whether it does. */
    public boolean tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            level.tick();
        }
        return done.getAsBoolean();
    }

    /** Registers the request in the colony; its token. */
    public IToken<?> request(IRequest<?> request) {
        colony.getRequestManager().registerRequest(request);
        return request.getId();
    }
}
