// Stand-in for the colony mod's AbstractEntityAIBasic: a worker AI for a job, run by a state machine that the
// citizen's AI ticks once per server tick. It starts IDLE and goes START_WORKING (walk to the hut); it dumps
// its inventory into the hut at INVENTORY_FULL/DUMPING and fetches needsCurrently from the hut's containers at
// GATHERING_REQUIRED_MATERIALS. A block that blocks motion needs a tool (any damageable item) to be worked.
// Subclasses add their states with registerTarget; a transition registered later is tried before earlier ones
// for the same state, so a subclass can take over a state.
package com.minecolonies.core.entity.ai.workers;

import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.entity.ai.ITickingStateAI;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.tileentities.AbstractTileEntityColonyBuilding;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIBasic<J extends AbstractJob<?, J>, B extends AbstractBuilding> implements ITickingStateAI {
    /** Actions after which a worker empties its inventory into its hut. */
    public static final int ACTIONS_UNTIL_DUMPING = 32;
    /** Saturation a worker loses per action. */
    public static final double SATURATION_PER_ACTION = 0.2;
    /** How close a worker gets to a work position. */
    protected static final int WORK_POS_RANGE = 3;
    /** How close a worker gets to a safe position. */
    protected static final int SAFE_POS_RANGE = 1;

    protected final J job;
    public B building;
    protected final AbstractEntityCitizen worker;
    protected final ServerLevel world;
    @Nullable
    protected BlockPos currentWorkingLocation;
    /** Where the worker is walking for its current action. */
    @Nullable
    protected BlockPos walkTo;
    /** What the worker fetches from its hut at GATHERING_REQUIRED_MATERIALS, and how many. */
    @Nullable
    protected Tuple<Predicate<ItemStack>, Integer> needsCurrently;
    private final ITickRateStateMachine<IAIState> stateMachine = new TickRateStateMachine<>(AIWorkerState.IDLE);
    private int actionsDone;
    private int delayedTicks;

    /** Needs the job's citizen to have a loaded entity; registers itself as the job's worker AI. */
    @SuppressWarnings("unchecked")
    protected AbstractEntityAIBasic(J job) {
        this.job = job;
        final ICitizenData citizen = job.getCitizen();
        this.worker = citizen.getEntity().orElseThrow(() -> new IllegalStateException(citizen.getName() + " has no entity"));
        this.world = (ServerLevel) worker.level();
        this.building = (B) citizen.getWorkBuilding();
        job.setWorkerAI(this);
        registerTarget(new TickingTransition<>(AIWorkerState.IDLE, () -> AIWorkerState.START_WORKING));
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::startWorkingAtOwnBuilding));
        registerTarget(new TickingTransition<>(AIWorkerState.INVENTORY_FULL, () -> AIWorkerState.DUMPING));
        registerTarget(new TickingTransition<>(AIWorkerState.DUMPING, this::dumpInventory));
        registerTarget(new TickingTransition<>(AIWorkerState.GATHERING_REQUIRED_MATERIALS, this::getNeededItem));
    }

    /** Adds a transition; for the same state it is tried before those registered earlier. */
    public void registerTarget(TickingTransition<IAIState> transition) {
        stateMachine.addTransition(transition);
    }

    @Override
    public void tick() {
        stateMachine.tick();
    }

    @Override
    public ITickRateStateMachine<IAIState> getStateAI() {
        return stateMachine;
    }

    @Override
    public void resetAI() {
        stateMachine.reset();
        needsCurrently = null;
        currentWorkingLocation = null;
    }

    public IAIState getState() {
        return stateMachine.getState();
    }

    public J getJob() {
        return job;
    }

    /** The worker does nothing for the next ticks ticks. */
    protected void setDelay(int ticks) {
        stateMachine.setCurrentDelay(ticks);
    }

    public void setCurrentDelay(int ticks) {
        stateMachine.setCurrentDelay(ticks);
    }

    /**
     * Counts the calls while the worker waits time ticks in one place: true until time ticks (one per call)
     * have passed, then false once, starting over at the next call.
     */
    protected boolean hasNotDelayed(int time) {
        if (delayedTicks < time) {
            delayedTicks++;
            return true;
        }
        delayedTicks = 0;
        return false;
    }

    /** Puts a tool in the main hand when the block needs one; answers whether the worker can mine it now. */
    protected boolean holdEfficientTool(BlockState target, BlockPos pos) {
        if (!target.blocksMotion()) {
            return true;
        }
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        final int slot = InventoryUtils.findFirstSlotInItemHandlerWith(inventory, stack -> !stack.isEmpty() && stack.isDamageableItem());
        if (slot == -1) {
            return false;
        }
        CitizenItemUtils.setHeldItem(worker, InteractionHand.MAIN_HAND, slot);
        return true;
    }

    public boolean walkToBuilding() {
        return building != null && walkToBuilding(building);
    }

    public boolean walkToBuilding(IBuilding target) {
        walkTo = target.getPosition();
        return EntityNavigationUtils.walkToBuilding(worker, target);
    }

    protected boolean walkToWorkPos(BlockPos pos) {
        walkTo = pos;
        return EntityNavigationUtils.walkToPos(worker, pos, WORK_POS_RANGE, true);
    }

    protected boolean walkToSafePos(BlockPos pos) {
        walkTo = pos;
        return EntityNavigationUtils.walkToPos(worker, pos, SAFE_POS_RANGE, true);
    }

    /** Walks to the hut; IDLE once there. */
    protected IAIState startWorkingAtOwnBuilding() {
        return walkToBuilding() ? AIWorkerState.IDLE : getState();
    }

    /** The building's worker module for this job, or null. */
    @Nullable
    public WorkerBuildingModule getModuleForJob() {
        return building == null ? null
                : building.getModuleMatching(WorkerBuildingModule.class, module -> module.getJobEntry() == job.getJobRegistryEntry());
    }

    public int getActionsDone() {
        return actionsDone;
    }

    protected void incrementActionsDone() {
        incrementActionsDone(1);
    }

    protected void incrementActionsDone(int number) {
        actionsDone += number;
    }

    protected void incrementActionsDoneAndDecSaturation() {
        incrementActionsDone();
        job.getCitizen().decreaseSaturation(SATURATION_PER_ACTION);
    }

    protected void resetActionsDone() {
        actionsDone = 0;
    }

    protected int getActionsDoneUntilDumping() {
        return ACTIONS_UNTIL_DUMPING;
    }

    /** After enough actions, or when no slot is free. */
    protected boolean wantInventoryDumped() {
        return actionsDone >= getActionsDoneUntilDumping() || !worker.getInventoryCitizen().hasSpace();
    }

    /** Walks to the hut and moves everything but the held items into its containers; then START_WORKING. */
    protected IAIState dumpInventory() {
        if (building == null) {
            return AIWorkerState.START_WORKING;
        }
        if (!walkToBuilding()) {
            return getState();
        }
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        final IItemHandler hut = building.getItemHandlerCap();
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            if (slot != inventory.getHeldItemSlot(InteractionHand.MAIN_HAND) && slot != inventory.getHeldItemSlot(InteractionHand.OFF_HAND)) {
                InventoryUtils.transferItemStackIntoNextFreeSlotInItemHandler(inventory, slot, hut);
            }
        }
        resetActionsDone();
        return AIWorkerState.START_WORKING;
    }

    /** The state after needsCurrently was fetched (or could not be). */
    protected IAIState getStateAfterPickUp() {
        return AIWorkerState.START_WORKING;
    }

    /**
     * Fetches needsCurrently: asks the hut where a container holds it, walks there and takes it; done when the
     * worker has it or no container holds it any more.
     */
    protected IAIState getNeededItem() {
        if (needsCurrently == null || building == null) {
            return getStateAfterPickUp();
        }
        final AbstractTileEntityColonyBuilding tileEntity = building.getTileEntity();
        final BlockPos pos = tileEntity == null ? null : tileEntity.getPositionOfChestWithItemStack(needsCurrently.getA());
        if (pos == null) {
            needsCurrently = null;
            return getStateAfterPickUp();
        }
        if (!walkToWorkPos(pos)) {
            return getState();
        }
        if (tryTransferFromPosToWorkerIfNeeded(pos, needsCurrently)) {
            needsCurrently = null;
            return getStateAfterPickUp();
        }
        return getState();
    }

    /**
     * Takes matching items from the container at pos until the worker holds the needed amount; answers whether it
     * now does.
     */
    public boolean tryTransferFromPosToWorkerIfNeeded(BlockPos pos, Tuple<Predicate<ItemStack>, Integer> toTransfer) {
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        final Predicate<ItemStack> predicate = toTransfer.getA();
        int missing = toTransfer.getB() - InventoryUtils.getItemCountInItemHandler(inventory, predicate);
        final IItemHandler source = building == null ? null : building.getItemHandlerAt(pos);
        if (source != null) {
            for (int slot = 0; slot < source.getSlots() && missing > 0; slot++) {
                final ItemStack stack = source.getStackInSlot(slot);
                if (stack.isEmpty() || !predicate.test(stack)) {
                    continue;
                }
                final ItemStack taken = source.extractItem(slot, missing, true);
                final ItemStack rest = InventoryUtils.addItemStackToItemHandlerWithResult(inventory, taken);
                final int moved = taken.getCount() - rest.getCount();
                source.extractItem(slot, moved, false);
                missing -= moved;
                if (!rest.isEmpty()) {
                    break;
                }
            }
        }
        return missing <= 0;
    }

    /**
     * Whether the worker (and, when includeBuilding, its hut) holds at least minCount of the stack; when not,
     * the worker requests count of it at its hut unless a request of its for the same item is open.
     */
    protected boolean checkIfRequestForItemExistOrCreateAsync(ItemStack stack, int count, int minCount, boolean includeBuilding) {
        final Predicate<ItemStack> same = candidate -> ItemStack.isSameItemSameComponents(candidate, stack);
        int held = InventoryUtils.getItemCountInItemHandler(worker.getInventoryCitizen(), same);
        if (includeBuilding && building != null) {
            held += InventoryUtils.getCountFromBuilding(building, same);
        }
        if (held >= minCount) {
            return true;
        }
        if (building != null && building.getOpenRequests(job.getCitizen().getId()).stream()
                .noneMatch(request -> request.getRequest() instanceof Stack requested && same.test(requested.getStack()))) {
            building.createRequest(job.getCitizen(), new Stack(stack.copyWithCount(count)));
        }
        return false;
    }
}
