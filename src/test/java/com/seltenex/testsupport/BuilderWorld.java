package com.seltenex.testsupport;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBuilder;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.colony.workorders.WorkOrderBuilding;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * A started mod with a fresh level and colony (centred on 0,0,0) for the building and worker tests: huts, workers
 * with their AIs, work orders and ticking.
 */
public final class BuilderWorld {
    public final ServerLevel level = new ServerLevel();
    public final IColony colony;

    public BuilderWorld() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        colony = IColonyManager.getInstance().createColony(level, "Test", BlockPos.ZERO);
    }

    /** A stone floor at y = -1 over x and z from -size to size. */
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

    /** Registers the building in the colony at the level. */
    public <B extends AbstractBuilding> B building(B building, int buildingLevel) {
        colony.getServerBuildingManager().addBuilding(building);
        building.setBuildingLevel(buildingLevel);
        return building;
    }

    /** A citizen standing at pos, given the building's (first) worker job. */
    public ICitizenData worker(AbstractBuilding building, BlockPos pos) {
        return worker(building.getFirstModuleOccurance(WorkerBuildingModule.class), pos);
    }

    /** A citizen standing at pos, given the module's job, with an iron pickaxe in its inventory. */
    public ICitizenData worker(WorkerBuildingModule module, BlockPos pos) {
        final ICitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
        ((CitizenManager) colony.getCitizenManager()).spawnOrCreateCitizen(data, level, pos);
        module.assignCitizen(data);
        data.getInventory().insertItem(0, new ItemStack(Items.IRON_PICKAXE), false);
        return data;
    }

    public static AbstractEntityCitizen entity(ICitizenData data) {
        return data.getEntity().orElseThrow();
    }

    /** A level-1 builder hut at hut whose builder stands at pos, with its AI. */
    public EntityAIStructureBuilder builder(BlockPos hut, BlockPos pos) {
        final BuildingBuilder building = building(new BuildingBuilder(colony, hut), 1);
        return new EntityAIStructureBuilder((JobBuilder) worker(building, pos).getJob());
    }

    /** Gives the hut an order to build the blueprint with its low corner at location. */
    public static WorkOrderBuilding order(AbstractBuildingStructureBuilder hut, BlockPos location, Blueprint blueprint) {
        final WorkOrderBuilding order = new WorkOrderBuilding(location, blueprint, 1);
        hut.setWorkOrder(order);
        return order;
    }

    /** Ticks the level until done holds (checked before each tick); whether it did within max ticks. */
    public boolean tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            level.tick();
        }
        return done.getAsBoolean();
    }

    /** Registers a request for the requestable in the colony; its token. */
    public IToken<?> request(IRequestable requestable) {
        final IToken<?> token = new StandardToken();
        colony.getRequestManager().registerRequest(new IRequest<IRequestable>() {
            @Override
            public IToken<?> getId() {
                return token;
            }

            @Override
            public IRequestable getRequest() {
                return requestable;
            }

            @Override
            public IRequester getRequester() {
                return null;
            }

            @Override
            public void addDelivery(ItemStack stack) {
            }

            @Override
            public List<ItemStack> getDeliveries() {
                return List.of();
            }
        });
        return token;
    }

    /** A residence: its beds are its living module. */
    public static class Home extends AbstractBuilding {
        public Home(IColony colony, BlockPos pos) {
            super(colony, pos);
            registerModule(new LivingBuildingModule());
        }

        @Override
        public String getSchematicName() {
            return "home";
        }
    }
}
