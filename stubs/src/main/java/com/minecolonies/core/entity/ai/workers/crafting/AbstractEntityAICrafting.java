// Stand-in for the colony mod's AbstractEntityAICrafting: a worker AI that works through its job's crafting
// requests. START_WORKING: a task means GET_RECIPE. GET_RECIPE: the task's recipe; missing inputs are fetched
// from the hut (GATHERING_REQUIRED_MATERIALS) or requested. CRAFT: at the hut, hits until the progress needed
// (less with more crafting skill) is reached, then turns inputs into the output and delivers it to the request;
// after the requested count the task is finished.
package com.minecolonies.core.entity.ai.workers.crafting;

import java.util.function.Predicate;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.crafting.AbstractCrafting;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAICrafting<J extends AbstractJobCrafter<?, J>, B extends AbstractBuilding>
        extends AbstractEntityAIInteract<J, B> {
    /** Progress needed for one craft at the lowest skill. */
    public static int PROGRESS_MULTIPLIER = 10;
    /** Ticks between two hits while crafting. */
    private static final int HITTING_TIME = 3;
    /** The skill level at which a craft needs the least progress. */
    protected static int MAX_LEVEL = 50;

    @Nullable
    protected IRecipeStorage currentRecipeStorage;
    @Nullable
    protected IRequest<? extends AbstractCrafting> currentRequest;
    private int progress;

    protected AbstractEntityAICrafting(J job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::decide));
        registerTarget(new TickingTransition<>(AIWorkerState.GET_RECIPE, this::getRecipe));
        registerTarget(new TickingTransition<>(AIWorkerState.CRAFT, this::craft));
    }

    /** GET_RECIPE when the job has a crafting task, otherwise IDLE. */
    protected IAIState getNextCraftingState() {
        return job.getCurrentTask() != null ? AIWorkerState.GET_RECIPE : AIWorkerState.IDLE;
    }

    protected IAIState decide() {
        final IAIState next = getNextCraftingState();
        return next != AIWorkerState.IDLE ? next : startWorkingAtOwnBuilding();
    }

    /** Picks up the job's current task and its recipe, then checks the inputs. */
    protected IAIState getRecipe() {
        currentRequest = job.getCurrentTask();
        if (currentRequest == null) {
            currentRecipeStorage = null;
            return AIWorkerState.START_WORKING;
        }
        final AbstractCrafting crafting = currentRequest.getRequest();
        currentRecipeStorage = IColonyManager.getInstance().getRecipeManager().getRecipe(crafting.getRecipeID());
        if (currentRecipeStorage == null) {
            job.finishRequest(false);
            return AIWorkerState.START_WORKING;
        }
        if (job.getMaxCraftingCount() == 0) {
            job.setMaxCraftingCount(crafting.getCount());
        }
        return checkForItems(currentRecipeStorage);
    }

    /**
     * CRAFT when the worker holds every input; otherwise the first missing input is fetched from the hut when it
     * holds enough (GATHERING_REQUIRED_MATERIALS) or requested (IDLE).
     */
    protected IAIState checkForItems(IRecipeStorage storage) {
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        for (final ItemStorage input : storage.getCleanedInput()) {
            final Predicate<ItemStack> matches = stack -> !stack.isEmpty() && stack.is(input.getItem());
            if (InventoryUtils.getItemCountInItemHandler(inventory, matches) >= input.getAmount()) {
                continue;
            }
            if (building != null && InventoryUtils.hasBuildingEnoughElseCount(building, matches, input.getAmount()) >= input.getAmount()) {
                needsCurrently = new Tuple<>(matches, input.getAmount());
                return AIWorkerState.GATHERING_REQUIRED_MATERIALS;
            }
            checkIfRequestForItemExistOrCreateAsync(input.getItemStack(), input.getAmount(), input.getAmount(), true);
            return AIWorkerState.IDLE;
        }
        return AIWorkerState.CRAFT;
    }

    protected IAIState craft() {
        if (currentRecipeStorage == null || currentRequest == null) {
            return AIWorkerState.START_WORKING;
        }
        if (!walkToBuilding()) {
            return getState();
        }
        return executeCraftingAction(worker.getInventoryCitizen().getHeldItemSlot(InteractionHand.MAIN_HAND));
    }

    /**
     * One hit at the work; when the progress is reached, one craft. GET_RECIPE after a craft (or when inputs ran
     * out), the finished task's next state after the last one, CRAFT while hitting.
     */
    protected IAIState executeCraftingAction(int toolSlot) {
        worker.swing(InteractionHand.MAIN_HAND);
        if (++progress < getRequiredProgressForMakingRawMaterial()) {
            setDelay(HITTING_TIME);
            return getState();
        }
        progress = 0;
        if (currentRecipeStorage == null || currentRequest == null || !craftOnce(currentRecipeStorage)) {
            return AIWorkerState.GET_RECIPE;
        }
        job.setCraftCounter(job.getCraftCounter() + 1);
        incrementActionsDoneAndDecSaturation();
        if (job.getCraftCounter() >= job.getMaxCraftingCount()) {
            return finalizeCraftingTask();
        }
        return AIWorkerState.GET_RECIPE;
    }

    /** Takes the inputs from the worker's inventory and delivers the primary output; answers whether it could. */
    private boolean craftOnce(IRecipeStorage storage) {
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        for (final ItemStorage input : storage.getCleanedInput()) {
            if (InventoryUtils.getItemCountInItemHandler(inventory, stack -> !stack.isEmpty() && stack.is(input.getItem())) < input.getAmount()) {
                return false;
            }
        }
        for (final ItemStorage input : storage.getCleanedInput()) {
            InventoryUtils.attemptReduceStackInItemHandler(inventory, input.getItemStack(), input.getAmount(), true, true);
        }
        currentRequest.addDelivery(storage.getPrimaryOutput().copy());
        return true;
    }

    /** Hits per craft: PROGRESS_MULTIPLIER at skill 0, down to 1 at MAX_LEVEL of the crafting skill. */
    protected int getRequiredProgressForMakingRawMaterial() {
        final WorkerBuildingModule module = getModuleForJob();
        final int skill = module instanceof CraftingWorkerBuildingModule crafting
                ? job.getCitizen().getCitizenSkillHandler().getLevel(crafting.getCraftSpeedSkill())
                : getSecondarySkillLevel();
        return PROGRESS_MULTIPLIER * (MAX_LEVEL - Math.min(skill, MAX_LEVEL)) / MAX_LEVEL + 1;
    }

    /** Finishes the job's current task; START_WORKING. */
    protected IAIState finalizeCraftingTask() {
        job.finishRequest(true);
        currentRequest = null;
        currentRecipeStorage = null;
        progress = 0;
        return AIWorkerState.START_WORKING;
    }
}
