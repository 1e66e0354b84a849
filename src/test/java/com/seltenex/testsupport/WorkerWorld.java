/*
 * Sets up one colony per instance, after starting the host with its default config and emptying
 * the colony manager, and gives the worker tests helpers on top of it. Buildings must be added
 * through building before delivery or pickup is called, because those requests find their
 * requester by looking up the building registered at a position. Citizens are first registered as
 * colony data and then spawned into this world's level; worker also employs them in a building's
 * first worker module.
 */
package com.seltenex.testsupport;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Delivery;
import com.minecolonies.api.colony.requestsystem.requestable.deliveryman.Pickup;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.colony.requestsystem.locations.StaticLocation;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenSkillHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The small world the worker tests share: a started host, a level and a colony in it, with helpers for
 * citizens, workers and courier requests.
 */
public final class WorkerWorld {
    public final ServerLevel level = new ServerLevel();
    public final IColony colony;

    /**
     * Host.start comes first so the config is back at its defaults; clearing the manager means
     * createColony runs with no colonies from earlier tests around.
     */
    public WorkerWorld() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        colony = IColonyManager.getInstance().createColony(level, "Test", new BlockPos(0, 64, 0));
    }

    /**
     * Unlike the other worlds' helpers this sets no building level; it hands back whatever the
     * manager's addBuilding returns.
     */
    public <B extends AbstractBuilding> B building(B building) {
        return colony.getServerBuildingManager().addBuilding(building);
    }

    /** A jobless citizen standing at pos. */
    public EntityCitizen citizen(BlockPos pos) {
        final ICitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
        // The cast reaches spawnOrCreateCitizen on the concrete manager, which spawns the data
        // registered just above into this world's level.
        return ((CitizenManager) colony.getCitizenManager()).spawnOrCreateCitizen(data, level, pos);
    }

    /** A citizen at pos working in the building's worker module. */
    public EntityCitizen worker(AbstractBuilding building, BlockPos pos) {
        final EntityCitizen citizen = citizen(pos);
        // Only the first worker module gets the citizen, so a building with several of them staffs
        // just that one.
        building.getFirstModuleOccurance(WorkerBuildingModule.class).assignCitizen(citizen.getCitizenData());
        return citizen;
    }

    public static void skill(EntityCitizen citizen, Skill skill, int level) {
        ((CitizenSkillHandler) citizen.getCitizenData().getCitizenSkillHandler()).setLevel(skill, level);
    }

    public static int count(IItemHandler handler, Item item) {
        // Counts only stacks whose item is the given one.
        return InventoryUtils.getItemCountInItemHandler(handler, stack -> stack.is(item));
    }

    /** Registers a delivery of the stack from one building to another, requested by the target. */
    public IToken<?> delivery(BlockPos from, BlockPos to, Item item) {
        // The building at to is the requester, and both ends are static locations under the
        // overworld key, whatever dimension this level has.
        return register(new StandardRequests.DeliveryRequest(requester(to), new StandardToken(),
                new Delivery(new StaticLocation(from, Level.OVERWORLD), new StaticLocation(to, Level.OVERWORLD), new net.minecraft.world.item.ItemStack(item), 0)));
    }

    /** Registers a pickup from the building at pos. */
    public IToken<?> pickup(BlockPos at) {
        return register(new StandardRequests.PickupRequest(requester(at), new StandardToken(), new Pickup(0)));
    }

    private IRequester requester(BlockPos at) {
        // The position must be that of a building added to this colony, since that building is
        // used as the requester.
        return (IRequester) colony.getServerBuildingManager().getBuilding(at);
    }

    private IToken<?> register(IRequest<?> request) {
        // The request's id is returned so the test can follow the request afterwards.
        colony.getRequestManager().registerRequest(request);
        return request.getId();
    }
}
