// Stand-in for the colony mod's EntityAIEatTask: a citizen's meal routine and its states. Made for a citizen, it
// adds its states to the citizen's AI: a hungry citizen eats food it carries, else walks to the nearest restaurant,
// sits and waits to be served, after a while takes food from the restaurant itself, and without a restaurant eats
// at its work building (or home).
package com.minecolonies.core.entity.ai.minimal;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.other.SittingEntity;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class EntityAIEatTask {
    private final EntityCitizen citizen;

    public EntityAIEatTask(EntityCitizen citizen) {
        this.citizen = citizen;
        final ITickRateStateMachine<IState> ai = citizen.getCitizenAI();
        ai.addTransition(new TickingTransition<>(CitizenAIState.IDLE, this::isHungry, () -> EatingState.CHECK_FOR_FOOD, 1));
        ai.addTransition(new TickingTransition<>(CitizenAIState.WORK, this::isHungry, () -> EatingState.CHECK_FOR_FOOD, 1));
        ai.addTransition(new TickingTransition<>(EatingState.CHECK_FOR_FOOD, this::checkForFood));
        ai.addTransition(new TickingTransition<>(EatingState.SEARCH_RESTAURANT, this::searchRestaurant));
        ai.addTransition(new TickingTransition<>(EatingState.GO_TO_EAT_POS, this::goToEatingPlace));
        ai.addTransition(new TickingTransition<>(EatingState.WAIT_FOR_FOOD, this::waitForFood));
        ai.addTransition(new TickingTransition<>(EatingState.GET_FOOD_YOURSELF, this::getFoodYourself));
        ai.addTransition(new TickingTransition<>(EatingState.GO_TO_HUT, this::goToHut));
        ai.addTransition(new TickingTransition<>(EatingState.EAT, this::eat));
        ai.addTransition(new TickingTransition<>(EatingState.DONE, this::done));
    }

    /** The steps of a meal. */
    public enum EatingState implements IState {
        GO_TO_HUT,
        EAT,
        DONE,
        CHECK_FOR_FOOD,
        SEARCH_RESTAURANT,
        GO_TO_EAT_POS,
        WAIT_FOR_FOOD,
        GET_FOOD_YOURSELF
    }

    /** Below this saturation a citizen goes to eat. */
    public static final double HUNGRY_SATURATION = CitizenData.MAX_SATURATION / 2.0;
    /** How long a citizen walks to its seat before it gives up on the restaurant. */
    public static final int MAX_WALKING_TICKS = 400;
    /** How long a seated citizen waits to be served before it takes food from the restaurant itself. */
    public static final int MAX_WAITING_TICKS = 200;

    @Nullable
    private BlockPos restaurantPos;
    @Nullable
    private BlockPos eatPos;
    private int waitingTicks;
    private int timeOutWalking;

    private boolean isHungry() {
        final ICitizenData data = citizen.getCitizenData();
        return data != null && !data.isAsleep() && data.getSaturation() < HUNGRY_SATURATION;
    }

    /** Whether the citizen carries food it may eat; it takes the best one in its hand. */
    private boolean hasFood() {
        final InventoryCitizen inventory = citizen.getInventoryCitizen();
        final int slot = FoodUtils.getBestFoodForCitizen(inventory, citizen.getCitizenData(), null);
        if (slot == -1) {
            return false;
        }
        inventory.setHeldItem(InteractionHand.MAIN_HAND, slot);
        return true;
    }

    private EatingState checkForFood() {
        return hasFood() ? EatingState.EAT : EatingState.SEARCH_RESTAURANT;
    }

    private EatingState searchRestaurant() {
        restaurantPos = manager().getBestBuilding(citizen.blockPosition(), BuildingCook.class);
        return restaurantPos == null ? EatingState.GO_TO_HUT : EatingState.GO_TO_EAT_POS;
    }

    /** Walks to a free seat of the restaurant (or its hut block when it has none) and sits down there. */
    @Nullable
    private EatingState goToEatingPlace() {
        if (restaurantPos == null || !(manager().getBuilding(restaurantPos) instanceof BuildingCook restaurant)) {
            return EatingState.SEARCH_RESTAURANT;
        }
        if (++timeOutWalking > MAX_WALKING_TICKS) {
            return EatingState.GO_TO_HUT;
        }
        final BlockPos seat = eatPos == null ? restaurant.getNextSittingPosition() : eatPos;
        eatPos = seat == null ? restaurantPos : seat;
        if (!EntityNavigationUtils.walkToPos(citizen, eatPos, 1, true)) {
            return null;
        }
        if (seat != null) {
            final SittingEntity sitting = new SittingEntity(citizen.level(), seat);
            citizen.level().addFreshEntity(sitting);
            citizen.startRiding(sitting);
        }
        return EatingState.WAIT_FOR_FOOD;
    }

    /** Waits to be served; moves to a nearer restaurant when there is one. */
    @Nullable
    private EatingState waitForFood() {
        final BlockPos bestRestaurant = manager().getBestBuilding(citizen.blockPosition(), BuildingCook.class);
        if (bestRestaurant == null) {
            return EatingState.GO_TO_HUT;
        }
        if (!bestRestaurant.equals(restaurantPos)) {
            citizen.stopRiding();
            restaurantPos = bestRestaurant;
            eatPos = null;
            timeOutWalking = 0;
            return EatingState.GO_TO_EAT_POS;
        }
        if (hasFood()) {
            return EatingState.EAT;
        }
        return ++waitingTicks > MAX_WAITING_TICKS ? EatingState.GET_FOOD_YOURSELF : null;
    }

    private EatingState getFoodYourself() {
        final IBuilding restaurant = restaurantPos == null ? null : manager().getBuilding(restaurantPos);
        return restaurant != null && takeFoodFrom(restaurant) ? EatingState.EAT : EatingState.GO_TO_HUT;
    }

    /** Walks to the work building (else the home) and eats from its storage. */
    @Nullable
    private EatingState goToHut() {
        final ICitizenData data = citizen.getCitizenData();
        final IBuilding hut = data.getWorkBuilding() != null ? data.getWorkBuilding() : data.getHomeBuilding();
        if (hut == null) {
            return EatingState.DONE;
        }
        if (!EntityNavigationUtils.walkToBuilding(citizen, hut)) {
            return null;
        }
        return takeFoodFrom(hut) ? EatingState.EAT : EatingState.DONE;
    }

    /** Eats the best food it carries, one per tick until full; back to idle when done or out of food. */
    @Nullable
    private IState eat() {
        final ICitizenData data = citizen.getCitizenData();
        final InventoryCitizen inventory = citizen.getInventoryCitizen();
        final int slot = FoodUtils.getBestFoodForCitizen(inventory, data, null);
        if (slot != -1) {
            final ItemStack food = inventory.getStackInSlot(slot);
            data.increaseSaturation(FoodUtils.getFoodValue(food, citizen));
            data.getCitizenFoodHandler().addLastEaten(food.getItem());
            inventory.extractItem(slot, 1, false);
            data.setJustAte(true);
            if (data.getSaturation() < CitizenData.MAX_SATURATION && hasFood()) {
                return null;
            }
        }
        reset();
        return CitizenAIState.IDLE;
    }

    private IState done() {
        reset();
        return CitizenAIState.IDLE;
    }

    private void reset() {
        restaurantPos = null;
        eatPos = null;
        waitingTicks = 0;
        timeOutWalking = 0;
    }

    private boolean takeFoodFrom(IBuilding building) {
        final ItemStorage food = FoodUtils.checkForFoodInBuilding(citizen.getCitizenData(), null, building);
        return food != null && InventoryUtils.transferItemStackIntoNextBestSlotInItemHandler(building, food, 1, citizen.getInventoryCitizen());
    }

    private IRegisteredStructureManager manager() {
        return citizen.getCitizenData().getColony().getServerBuildingManager();
    }
}
