// Stand-in for the colony mod's EntityAIWorkCook: the restaurant's cook. At START_WORKING it queues the hungry
// citizens in the restaurant (those carrying nothing they may eat), then the players there carrying no menu food,
// and serves them in turn: walks to each and hands over menu food from its inventory, fetching menu food from the
// hut when it has none.
package com.minecolonies.core.entity.ai.workers.service;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.api.util.WorldUtil;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.RestaurantMenuModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIUsesFurnace;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class EntityAIWorkCook extends AbstractEntityAIUsesFurnace<JobCook, BuildingCook> {
    /** A citizen at or below this saturation is served. */
    public static final double HUNGRY_SATURATION = 10.0;
    /** How many of a food the cook hands over at once. */
    private static final int SERVE_AMOUNT = 2;

    private final Queue<AbstractEntityCitizen> citizenToServe = new ArrayDeque<>();
    private final Queue<Player> playerToServe = new ArrayDeque<>();

    public EntityAIWorkCook(JobCook job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::startWorking));
        registerTarget(new TickingTransition<>(AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN, this::serveFoodToCitizen));
    }

    private IAIState startWorking() {
        final IAIState next = checkForImportantJobs();
        return next == AIWorkerState.START_WORKING ? startWorkingAtOwnBuilding() : next;
    }

    /** The restaurant's menu, empty without a menu module. */
    private Set<ItemStorage> getMenu() {
        final RestaurantMenuModule module = building.getModule(BuildingModules.RESTAURANT_MENU);
        return module == null ? Set.of() : module.getMenu();
    }

    /** Whether the stack is on the menu and the citizen may eat it. */
    public boolean canEat(ItemStack stack, AbstractEntityCitizen citizen) {
        final ICitizenData data = citizen.getCitizenData();
        return data != null && getMenu().contains(new ItemStorage(stack))
                && FoodUtils.canEat(stack, data.getHomeBuilding(), data.getWorkBuilding());
    }

    /**
     * Queues the hungry citizens in the restaurant; serving when someone waits (after fetching menu food from the
     * hut when the cook carries none), else START_WORKING.
     */
    public IAIState checkForImportantJobs() {
        for (final EntityCitizen citizen : WorldUtil.getEntitiesWithinBuilding(world, EntityCitizen.class, building, null)) {
            final ICitizenData data = citizen.getCitizenData();
            if (citizen != worker && data != null && !data.isWorking() && data.getSaturation() <= HUNGRY_SATURATION
                    && !citizenToServe.contains(citizen)
                    && !InventoryUtils.hasItemInItemHandler(citizen.getItemHandlerCitizen(), stack -> canEat(stack, citizen))) {
                citizenToServe.add(citizen);
            }
        }
        final Predicate<ItemStack> menuFood = stack -> !stack.isEmpty() && getMenu().contains(new ItemStorage(stack));
        for (final Player player : WorldUtil.getEntitiesWithinBuilding(world, Player.class, building, null)) {
            if (!playerToServe.contains(player) && !InventoryUtils.hasItemInItemHandler(new InvWrapper(player.getInventory()), menuFood)) {
                playerToServe.add(player);
            }
        }
        if (citizenToServe.isEmpty() && playerToServe.isEmpty()) {
            return AIWorkerState.START_WORKING;
        }
        if (!InventoryUtils.hasItemInItemHandler(worker.getInventoryCitizen(), menuFood)
                && InventoryUtils.getCountFromBuilding(building, menuFood) > 0) {
            needsCurrently = new Tuple<>(menuFood, 16);
            return AIWorkerState.GATHERING_REQUIRED_MATERIALS;
        }
        return AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN;
    }

    /** Serves the first queued citizen (one who left or already has food is dropped), then the players. */
    public IAIState serveFoodToCitizen() {
        final AbstractEntityCitizen customer = citizenToServe.peek();
        if (customer == null) {
            return servePlayer();
        }
        if (!customer.isAlive() || !building.isInBuilding(customer.blockPosition())) {
            citizenToServe.poll();
            return getState();
        }
        if (!walkToWorkPos(customer.blockPosition())) {
            return getState();
        }
        citizenToServe.poll();
        if (InventoryUtils.hasItemInItemHandler(customer.getItemHandlerCitizen(), stack -> canEat(stack, customer))) {
            return getState();
        }
        final int slot = FoodUtils.getBestFoodForCitizen(worker.getInventoryCitizen(), customer.getCitizenData(), getMenu());
        if (slot == -1) {
            return AIWorkerState.START_WORKING;
        }
        InventoryUtils.addItemStackToItemHandler(customer.getItemHandlerCitizen(), worker.getInventoryCitizen().extractItem(slot, SERVE_AMOUNT, false));
        incrementActionsDone();
        return getState();
    }

    private IAIState servePlayer() {
        final Player player = playerToServe.peek();
        if (player == null) {
            return AIWorkerState.START_WORKING;
        }
        if (!walkToWorkPos(player.blockPosition())) {
            return getState();
        }
        playerToServe.poll();
        final int slot = InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(),
                stack -> !stack.isEmpty() && getMenu().contains(new ItemStorage(stack)));
        if (slot != -1) {
            player.getInventory().add(worker.getInventoryCitizen().extractItem(slot, SERVE_AMOUNT, false));
        }
        return getState();
    }

    @Override
    public int getActionsDoneUntilDumping() {
        return ACTIONS_UNTIL_DUMPING;
    }
}
